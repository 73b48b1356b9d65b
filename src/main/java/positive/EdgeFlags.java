/*
 * Reduces an enemy state to three flags: negative velocity, above half the field height, and right
 * of half its width.
 */
package positive;

public final class EdgeFlags {
    public final boolean movingDown;
    public final boolean upperHalf;
    public final boolean rightHalf;

    public EdgeFlags(EnemyState e) {
        movingDown = e.velocity < 0.0D;
        Position p = e.position;
        upperHalf = p.y > BattleConstants.halfHeight;
        rightHalf = p.x > BattleConstants.halfWidth;
    }
}
