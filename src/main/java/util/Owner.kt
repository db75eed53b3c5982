package util

/**
 * Whoever a buried point is recorded for (BuriedPoint's second constructor argument); it carries no
 * members of its own.
 */
interface Owner
