package model;

/**
 * Only a private constructor exists, so no instance can be created outside this class.
 */
public class ORFfinder{

	
	/**************************************************************************************************
	 * Empty Constructor for static class
	 */
	private ORFfinder(){
		
	}
}
