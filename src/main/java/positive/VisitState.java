package positive;

/**
 * Which sides have been visited.
 */
enum VisitState {
	NONE,
	LEFTVISITED,
	RIGHTVISITED,
	ALLVISITED;

	static {
		// The local array is unused.
		VisitState[] ordinals = { NONE, LEFTVISITED, RIGHTVISITED, ALLVISITED};
	}
}
