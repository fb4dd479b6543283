package app.provider;

/**
 * The app part of the settings. It carries no members.
 */
public class ProviderBase {
}
