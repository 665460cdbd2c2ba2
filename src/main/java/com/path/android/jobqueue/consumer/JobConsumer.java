package com.path.android.jobqueue.consumer;

import com.path.android.jobqueue.JobHolder;

import java.util.concurrent.TimeUnit;

/**
 * Interface for a consumer of queued jobs.
 */
public interface JobConsumer {
    /**
     * Waits for the next job within the given network level and time unit.
     */
    JobHolder waitForJob(int maxNetworkLevel, TimeUnit minimumWaitUnits);
    /**
     * addJob and removeJob change the set of jobs whose count getSize reports.
     */
    void addJob(JobHolder job);
    void removeJob(JobHolder job);
    int getSize();

    boolean isRunning();

}
