/*
 * An empty class with no members, held by ServiceModule as a field.
 */
package config;

public class ConfigStore {
}
