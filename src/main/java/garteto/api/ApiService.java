package garteto.api;

/**
 * Marks the classes that call the photos server's API.
 */
public interface ApiService {
}
