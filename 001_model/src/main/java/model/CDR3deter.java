/*
 * Declares only a private constructor, so no instance can be made outside the class.
 */
package model;

public class CDR3deter{

	
	/**************************************************************************************************
	 * Empty constructor
	 */
	private CDR3deter(){
		
	}
	
}
