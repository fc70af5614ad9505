package entity;

/**
 * The root of the game's data objects.
 */
public class BaseEntity {
}
