/*
 * Closed set of four user action kinds: create, reset, update and verify.
 */
package garteto.request;

enum UserAction
{
  CREATE, RESET, UPDATE, VERIFY;
}
