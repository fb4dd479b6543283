package model;

/**
 * The flag set of the event store's converters (Converters.FLAGS). It carries no members.
 */
public final class Flags {
}
