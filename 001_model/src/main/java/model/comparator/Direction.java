package model.comparator;

//Direction as it is commonly used in dynamic programming
public abstract class Direction {

	/**
	 * Byte codes must stay distinct, since each direction is told apart by value.
	 */
	public static final byte MATCH = 0;
	public static final byte MISMATCH = 1;
	public static final byte MISMATCH_Q= 4;
	public static final byte LEFT = 2;
	public static final byte UP = 3;
	public static final byte END = 6;
	public static final byte MATCH_Q=7;
	public static final byte INSERT_Q=8;
}
