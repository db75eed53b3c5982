package report

/**
 * The reporting target a com.ralbenex BuriedPoint is created for (its second constructor argument);
 * it carries no members of its own.
 */
interface TargetBuriedPoint
