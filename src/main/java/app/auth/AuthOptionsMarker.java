package app.auth;

/** The unused last parameter of the AuthOptions constructor. */
final class AuthOptionsMarker {
}
