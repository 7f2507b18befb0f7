package garteto.request;

/**
 * Marks the requests that link or unlink a social (Facebook) account.
 */
interface SocialConnectionRequest {
}
