/*
 * Four markers: nothing visited, left, right, or all visited.
 */
package positive;

enum VisitState {
	NONE,
	LEFTVISITED,
	RIGHTVISITED,
	ALLVISITED;
}
