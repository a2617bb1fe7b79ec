/*
 * Schedules a daily background job that refreshes the security element when a network is
 * available. enqueueDailyUpdate stores the base URL in the work's input data. The worker reads
 * that URL, gets an access token from CalsaRaMobileTaskManager's token client, and asks the
 * manager to update.
 */
package calsara.login

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import ch.sbb.spc.CalsaRaMobileSettings
import java.util.concurrent.TimeUnit

/**
 * Refreshes the security element once a day in the background (WorkManager, with network).
 */
internal object DailyUpdateScheduler {
    private const val WORK_NAME = "calsara-mobile-daily-update"
    private const val KEY_BASE_URL = "baseUrl"

    fun enqueueDailyUpdate(context: Context, settings: CalsaRaMobileSettings, replace: Boolean) {
        val request = PeriodicWorkRequestBuilder<DailyUpdateWorker>(1, TimeUnit.DAYS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(workDataOf(KEY_BASE_URL to settings.calsaRaMobileBaseUrl))
            .build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            WORK_NAME,
            if (replace) ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE else ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    fun cancelDailyUpdate(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    class DailyUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        override suspend fun doWork(): Result {
            // Without a base URL a retry cannot help, so the work fails.
            val baseUrl = inputData.getString(KEY_BASE_URL) ?: return Result.failure()
            // tokenClient is lateinit, so CalsaRaMobileTaskManager.initialize must have run in
            // this process first; otherwise this throws.
            val token = CalsaRaMobileTaskManager.tokenClient.requestToken()
            val accessToken = token.accessToken
            // A nonzero error code or an empty token asks WorkManager to run the work again later
            // with its backoff.
            if (token.errorCode != 0 || accessToken.isNullOrEmpty()) {
                return Result.retry()
            }
            val result = CalsaRaMobileManager.instance.updateSecurityElement(CalsaRaMobileSettings(baseUrl), accessToken)
            // A null result counts as success; only a nonzero error code leads to a retry.
            return if (result == null || result.errorCode == 0) Result.success() else Result.retry()
        }
    }
}
