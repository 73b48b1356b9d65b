package positive;

import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;

/**
 * Static counters for the robot's and enemy's shooting and survival.
 */
public final class BattleStats {

  /**
   * The number of targets hit
   */
  private static long hits;

  /**
   * The number of shots fired
   */
  private static long shotsFired;

  /**
   * The number of bullets missed
   */
  private static long misses;

  /**
   * The number of bullets fired
   */
  private static long bulletsFired;

  /**
   * The damage done to the target
   */
  private static double damageDone;

  /**
   * The energy lost by shooting
   */
  private static double energyLost;

  /**
   * The number of enemy shots
   */
  private static long enemyHitCount;

  /**
   * The energy the enemy lost by shooting
   */
  private static double enemyEnergyLost;

  /**
   * The number of hits by the enemy
   */
  private static long enemyHits;

  /**
   * The damage dealt to us by the enemy
   */
  private static double damageTaken;


  /**
   * The number of rounds survived
   */
  private static long survivals = 0;

  /**
   * The number of deaths in the game
   */
  private static long deaths = 0;

  /**
   * The rounds in the game
   */
  private static long rounds = 0;

  /**
   * The shot opportunities missed
   */
  public static long missedOpportunities = 0;

  private static double totalDamage = 0;

  private static Portia robot;

  /**
   * resets the statistics at the beginning of a new round
   */
	public static void reset(final Portia bot) {
		// Round counters are zeroed here, but survivals, deaths and rounds keep counting across
		// rounds.
		robot = bot;
    hits = 0;
    shotsFired = 0;
    misses = 0;
    damageDone = 0.0;
    bulletsFired = 0;
    energyLost = 0;
    enemyHitCount = 0;
    enemyEnergyLost = 0.0;
    enemyHits = 0;
    damageTaken = 0;
    missedOpportunities = 0;
    totalDamage = 0.0;

    rounds++;
	}

	/**
	 * print the results of this round on standard out
	 */
	public static void printResults() {
	robot.out.println(new StringBuilder()
    .append("My energy lost by shooting: ").append(energyLost).toString());
	robot.out.println(new StringBuilder()
    .append("My damage done by shooting: ").append(damageDone).toString());

  // Only hits and misses count as finished shots; bullets still in flight are left out.
  int totalShots = (int) (hits + misses);
  if (totalShots != 0) {
	robot.out.println(new StringBuilder().append("My hit percentage: ")
			  .append((int) (hits * 100) / totalShots)
			  .append("% (").append(hits)
			  .append("/").append(totalShots).append(")").toString());
  } else {
    robot.out.println("My hit percentage: no bullets fired.");
  }

robot.out.println(new StringBuilder()
    .append("Shot opportunities missed: ")
    .append(missedOpportunities).toString());

  if (BattleConstants.others == 1) {

		robot.out.println(new StringBuilder()
        .append("Enemy energy lost to shoot: ")
        .append(enemyEnergyLost).toString());
		robot.out.println(new StringBuilder()
        .append("Enemy damage dealt to me: ")
        .append(damageTaken).toString());

    if (enemyHitCount != 0) {
		  robot.out.println(new StringBuilder()
          .append("Enemy hit percentage: ")
				.append((int) (enemyHits * 100) / enemyHitCount)
				.append("% (").append(enemyHits)
				.append("/").append(enemyHitCount).append(")").toString());
    } else {
      robot.out.println("Enemy hit percentage: enemy shot no bullets");
    }

  } else {
		robot.out.println(new StringBuilder()
        .append("Total damage dealt to me: ")
        .append(totalDamage).toString());
  }

	robot.out.println(new StringBuilder()
    .append("Survival percentage: ")
    .append(survivals * 100 / rounds)
    .append("% (")
    .append(survivals).append("/").append(rounds).append(")").toString());
	}

	/**
	 * @param e
	 *            The wave of the bullet being fired
	 */
	public static void recordVirtualHit(Wave e) {
    enemyHitCount++;
    // Adds the wave's power as the energy the enemy spent.
    enemyEnergyLost += e.power;
	}

	/**
	 * The enemy bullet has hit us. Update the statistics.
	 *
	 * @param e
	 *            The bullet that has hit us
	 */
	public static void recordHitByBullet(HitByBulletEvent e) {
    enemyHits++;
    totalDamage += MathUtil.bulletDamage(e.getBullet().getPower());
    damageTaken += MathUtil.bulletDamage(e.getBullet().getPower());
    // Subtracts three times the power, the amount the enemy gains back on a hit.
    enemyEnergyLost -= (3 * e.getBullet().getPower());
	}

	/**
	 * An enemy is hit by our bullet, update statistics.
	 *
	 * @param e
	 *            The bullet hit
	 */
	public static void recordBulletHit(BulletHitEvent e) {
    hits++;
    damageDone += MathUtil.bulletDamage(e.getBullet().getPower());
    // Adds the power spent and subtracts three times it for the energy regained.
    energyLost = energyLost + e.getBullet().getPower()
      - (3 * e.getBullet().getPower());

    bulletsFired++;
	}

	/**
	 * Updates statistics for a fired bullet.
	 */
	public static void recordShotFired() {
		shotsFired++;
		bulletsFired++;
	}

	/**
	 * Our bullet missed, update statistics
	 *
	 * @param e
	 *            The bullet that missed.
	 */
	public static void recordBulletMissed(BulletMissedEvent e) {
		misses++;
		energyLost += e.getBullet().getPower();
    bulletsFired++;
  }

	/**
	 * Counts a survived round
	 */
	public static void recordSurvival() {
	  survivals++;
	}

	/**
	 * Counts a death
	 */
	public static void recordDeath() {
		deaths++;
	}
}
