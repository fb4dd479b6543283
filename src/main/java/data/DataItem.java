package data;

/**
 * The session part of the settings. It carries no members.
 */
public class DataItem {
}
