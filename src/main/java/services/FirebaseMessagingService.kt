/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification. When the
 * message carries a data payload, the title and body come from its "title" and "body" keys;
 * otherwise they come from the notification payload. Both branches create the same channel on
 * Android 8.0 and later. They then build and post the notification under a random id, and they
 * differ only in the small icon. onNewToken only logs the registration token.
 */
package services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.garsalix.shoplist.R

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    /**
     * The same id names the channel that is created and the channel the builder targets. On
     * Android 8.0 and later, a notification is shown only if its channel exists.
     */
    private val channelId = "com.example.shoplist"
    private val description = "Shop List"

    override fun onMessageReceived(message: RemoteMessage) {

        val title: String?
        val body: String?

        if (message.data.isNotEmpty()) {
            // A missing key gives null, and toString() turns it into the text "null" rather than
            // leaving the value null.
            title = message.data["title"].toString()
            body = message.data["body"].toString()

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Calling createNotificationChannel with an id that already exists does not add a
            // second channel, so this runs again on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_DEFAULT)
                notificationChannel.description = description
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.enableLights(true)
                notificationManager.createNotificationChannel(notificationChannel)
            }
            val mBuilder = NotificationCompat.Builder(this, channelId)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .apply {
                    setWhen(System.currentTimeMillis())
                    setSmallIcon(R.drawable.splash_logo)
                    setContentTitle(title)
                    setContentText(body)
                    setContentInfo("info")
                }
            // The id is drawn from 0 to 1000 inclusive. Posting with an id that is still showing
            // replaces that notification instead of adding another.
            val randomNumberGenerator = IntRange(0, 1000).random()
            notificationManager.notify(randomNumberGenerator, mBuilder.build())
        } else {
            // This branch requires a notification payload: message.notification!! throws if a
            // message has neither data nor a notification.
            title = message.notification!!.title
            body = message.notification!!.body

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_DEFAULT)
                notificationChannel.description = description
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.enableLights(true)
                notificationManager.createNotificationChannel(notificationChannel)
            }
            val mBuilder = NotificationCompat.Builder(this, channelId)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .apply {
                    setWhen(System.currentTimeMillis())
                    setSmallIcon(R.drawable.common_google_signin_btn_icon_light)
                    setContentTitle(title)
                    setContentText(body)
                    setContentInfo("info")
                }
            val randomNumberGenerator = IntRange(0, 1000).random()
            notificationManager.notify(randomNumberGenerator, mBuilder.build())
        }
    }

    /**
     * The new token is only written to the log under the tag MESSAGE TOKEN; nothing here sends it
     * anywhere else.
     */
    override fun onNewToken(newToken: String) {

        Log.d("MESSAGE TOKEN", newToken)

    }
}
