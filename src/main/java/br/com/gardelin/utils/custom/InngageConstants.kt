package br.com.gardelin.utils.custom

/**
 * The app's keys of the Inngage push and analytics service. The values are placeholders, like the
 * AppsFlyer keys of LoggerPolicy: a build for the store puts its own here.
 */
class InngageConstants {
    companion object {
        val inngageAppToken: String = "YOUR_INNGAGE_APP_TOKEN"
        val inngageEnvironment: String = "prod"
        val googleMessageProvider: String = "YOUR_FCM_SENDER_ID"
    }
}
