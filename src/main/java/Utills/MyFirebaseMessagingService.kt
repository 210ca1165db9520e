/*
 * Handles Firebase Cloud Messaging events for the app. A refreshed token is saved through
 * Enforcementapplication. An incoming message's data payload supplies the title and body of a
 * local notification that opens HomeActvity. The Oreo and older branches build the same
 * notification; only the Oreo branch first registers the channel it posts to.
 */
package Utills

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import ctel.enforcementmobile.Enforcementapplication
import ctel.enforcementmobile.HomeActvity
import ctel.enforcementmobile.R

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = "MyFireBase"
    lateinit var notificationChannel: NotificationChannel
    val channelId = "default_channel_id"
    val channelDescription = "Vendor"
    var mSP: Enforcementapplication? = null

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        // A new Enforcementapplication is built for each token refresh, so mSP holds only the
        // instance from the latest refresh.
        mSP = Enforcementapplication(applicationContext)
        mSP?.setFCMToken(token)

    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "fcmdata: ${remoteMessage.data}")
       // Only the data map is read. If the "title" or "message" key is missing, null is passed and
       // the notification is still posted with that field empty.
       showNotification( remoteMessage.data["title"],remoteMessage.data["message"])

    }


    private fun showNotification( title: String?, text: String?) {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Every notification uses this same id, so each new message replaces the one already shown
        // instead of stacking.
        val notifyID = 1

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// If device is Oreo or above
            NotificationChannel(
                channelId,
                "Vendor",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Creating a channel whose id already exists creates nothing new, so calling this on
            // every message is harmless.
            val channel = NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_HIGH)
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)

            val intent = Intent(this, HomeActvity::class.java)
            // NEW_TASK is required when starting an activity from a service context. CLEAR_TASK
            // drops whatever task was open, so HomeActvity becomes its only activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("type", "notification")

            // Because the request code is fixed at 100, FLAG_CANCEL_CURRENT cancels the
            // PendingIntent from the previous notification and replaces it with this one.
            val pendingIntent = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT)

            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.enfapp_icon)
                .setColor(0x169AB9)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.enfapp_icon))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
            val notificationManagerCompat = NotificationManagerCompat.from(this)
            notificationManagerCompat.notify(notifyID, notificationBuilder.build())
        } else {// If device is lower than Oreo
            val intent = Intent(this, HomeActvity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("type", "notification")

            val pendingIntent = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT)

            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.enfapp_icon)
                .setColor(0x169AB9)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.enfapp_icon))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
            val notificationManagerCompat = NotificationManagerCompat.from(this)
            notificationManagerCompat.notify(notifyID, notificationBuilder.build())
        }
    }
}
