package report

/** Where a buried point's events go. */
interface TargetBuriedPoint {
    fun onEvent(eventId: String, values: Map<String, String>)
}
