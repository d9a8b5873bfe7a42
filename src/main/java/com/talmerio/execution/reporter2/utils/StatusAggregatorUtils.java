package com.talmerio.execution.reporter2.utils;

import com.talmerio.execution.reporter.model.Status;

public class StatusAggregatorUtils {

	/**
	 * Folds a new status into a running one. FAIL, FATAL or ERROR on either side gives FAIL.
	 * WARNING outlasts PASS, INFO and STEP. Any other pairing takes newStatus.
	 */
	public static Status getStatus(Status existionStatus, Status newStatus) {
		Status agrregatedStatus = existionStatus;
		
        if(agrregatedStatus == Status.FAIL||
           agrregatedStatus == Status.FATAL||
           agrregatedStatus == Status.ERROR ||
           newStatus == Status.FAIL||
           newStatus == Status.FATAL||
           newStatus == Status.ERROR ) {

        	agrregatedStatus = Status.FAIL;
        } else if(
        (agrregatedStatus == Status.PASS||
         agrregatedStatus == Status.INFO||
         agrregatedStatus == Status.STEP)&&
        (newStatus == Status.PASS||
         newStatus == Status.INFO||
         newStatus == Status.STEP)
	   ) {
        	// INFO and STEP count as passing, so INFO then STEP aggregates to PASS.
        	agrregatedStatus = Status.PASS;
		} else if(
	       (agrregatedStatus == Status.PASS||
	        agrregatedStatus == Status.INFO||
	        agrregatedStatus == Status.STEP||
	        agrregatedStatus == Status.WARNING) &&
	        newStatus == Status.WARNING
		   ){
	        agrregatedStatus = Status.WARNING;        	
		} else if(
	      agrregatedStatus == Status.WARNING &&
	     (newStatus == Status.PASS||
	      newStatus == Status.INFO||
	      newStatus == Status.STEP)
 	    ){
	        agrregatedStatus = Status.WARNING;
		} else{
			 // Reached when either side is a status not named above, for example a null existing
			 // status.
			 agrregatedStatus = newStatus;
		}

		return agrregatedStatus;
	}
}
