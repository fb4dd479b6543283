package app.provider;

/**
 * The feature flags part of the settings. It carries no members.
 */
public class ProviderState {
}
