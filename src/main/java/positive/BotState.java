package positive;

import java.util.ArrayList;

/**
 * Mutable per-bot counters and flags; robot is shared by every instance.
 */
public final class BotState {
    public int fireCount = 0;
    public Enemy2 target;
    public int hitCount = 0;
    public ArrayList pending = new ArrayList();
    public static Portia robot;
    public boolean active = false;
    public int roundTicks = 0;
    /**
     * Where the enemy's bullets hit us, kept for the whole battle.
     */
    public GuessFactorStats guessFactors = new GuessFactorStats();
}
