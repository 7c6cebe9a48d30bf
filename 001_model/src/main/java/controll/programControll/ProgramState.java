/*
 * Keeps a two-value job state that moves between stopped and running, and tells listeners when a
 * running job stops.
 */
package controll.programControll;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

//Tracks whether a job is running, so that multiple jobs are not started simultaneously
public class ProgramState {

	private State state;
	public enum State{RUNNING_JOB, STOPPED_JOB};

	private PropertyChangeSupport propSupport;
	
	
	public ProgramState(){
		this.state = State.STOPPED_JOB;
		propSupport = new PropertyChangeSupport(this);
	}
	
	
	/**
	 * Moves to running only from stopped and otherwise just prints a notice; unlike stopJob, it
	 * fires no event.
	 */
	public void startJob(){
		State oldstate = state;
		if(oldstate==State.STOPPED_JOB){
			state = State.RUNNING_JOB;
		}else{
			System.out.println("Already a running job, please wait for results or cancel old job.");
		}
	}
	/**
	 * Fires "stopJob" only on an actual change from running to stopped, so a repeated call is
	 * silent.
	 */
	public void stopJob(){
		State oldstate = state;
		if(oldstate==State.RUNNING_JOB){
			state = State.STOPPED_JOB;
			propSupport.firePropertyChange("stopJob", oldstate, state);
		}
	}
	
	
	
	public void addPropertyChangeListener(PropertyChangeListener propListener){
		propSupport.addPropertyChangeListener(propListener);
	}
	public void deletePropertyChangeListener(PropertyChangeListener propListener){
		propSupport.removePropertyChangeListener(propListener);
	}
	
	public State getState() {
		return state;
	}
	
	
	
}
