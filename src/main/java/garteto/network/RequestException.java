/*
 * Checked exception with no members of its own.
 */
package garteto.network;

public class RequestException extends Exception {
}
