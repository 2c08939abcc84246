package phoneauth;

/**
 * Handed with a sent code; asking again with it sends a new code for the same number.
 */
public final class ResendToken {
}
