/*
 * Combines two test statuses into one, with failures outranking warnings and warnings outranking
 * passing statuses. A caller can fold a sequence of statuses into one result by passing each
 * previous result back in as existingStatus.
 */
package com.talmerio.execution.reporter2.utils;

import com.talmerio.execution.reporter.model.Status;

public class StatusAggregatorUtils {

	public static Status getStatus(Status existingStatus, Status newStatus) {
		Status aggregatedStatus = existingStatus;
		
        // FATAL and ERROR on either side collapse to FAIL, so the result never reports them
        // directly.
        if(aggregatedStatus == Status.FAIL||
           aggregatedStatus == Status.FATAL||
           aggregatedStatus == Status.ERROR ||
           newStatus == Status.FAIL||
           newStatus == Status.FATAL||
           newStatus == Status.ERROR ) {

        	aggregatedStatus = Status.FAIL;
        } else if(
        (aggregatedStatus == Status.PASS||
         aggregatedStatus == Status.INFO||
         aggregatedStatus == Status.STEP)&&
        (newStatus == Status.PASS||
         newStatus == Status.INFO||
         newStatus == Status.STEP)
	   ) {
        	// INFO and STEP count as passing, so INFO combined with STEP gives PASS.
        	aggregatedStatus = Status.PASS;
		} else if(
	       (aggregatedStatus == Status.PASS||
	        aggregatedStatus == Status.INFO||
	        aggregatedStatus == Status.STEP||
	        aggregatedStatus == Status.WARNING) &&
	        newStatus == Status.WARNING
		   ){
	        aggregatedStatus = Status.WARNING;        	
		} else if(
	      aggregatedStatus == Status.WARNING &&
	     (newStatus == Status.PASS||
	      newStatus == Status.INFO||
	      newStatus == Status.STEP)
 	    ){
	        aggregatedStatus = Status.WARNING;
		} else{
			 // Any other pair returns newStatus unchanged. This includes a null existingStatus
			 // with a non-failing newStatus.
			 aggregatedStatus = newStatus;
		}

		return aggregatedStatus;
	}
}
