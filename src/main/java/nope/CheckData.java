package nope;

/**
 * Owns per-player check state, such as FlightListener's LocationTask.
 */
interface CheckData {
}
