/*
 * Creates KetoFCMService through Robolectric and feeds it push messages and a new token. The
 * effects are observed through Zendesk's Support and provider singletons. The after-hook clears
 * the shown request so the listener set here cannot receive later tests' messages.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.services

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zendesk.core.Zendesk
import zendesk.support.Support

/** Push messages: a ticket_id message refreshes the support request that is on screen; a new token is registered for support push. */
@RunWith(RobolectricTestRunner::class)
class KetoFCMServiceTest {

    @After
    fun closeRequestScreen() = Support.INSTANCE.setShownRequest(null)

    @Test
    fun ticketMessageRefreshesOnlyTheRequestItNames() {
        val reloads = mutableListOf<String>()
        // Stands in for an open request screen with id 42 and records each reload it is asked for.
        Support.INSTANCE.setShownRequest(object : Support.RequestListener {
            override fun requestId() = "42"
            override fun reload() { reloads += "42" }
        })
        val service = Robolectric.buildService(KetoFCMService::class.java).create().get()

        // Sends a matching ticket_id, a different ticket_id, and a message with no ticket_id; only
        // the first may trigger a reload.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("ticket_id", "42") }))
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("ticket_id", "7") }))
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("title", "Hello") }))

        assertEquals(listOf("42"), reloads)
    }

    @Test
    fun aNewTokenIsRegisteredForSupportPush() {
        Robolectric.buildService(KetoFCMService::class.java).create().get().onNewToken("device-token")
        // After onNewToken, push registration is read back from Zendesk's push registration
        // provider.
        assertTrue(Zendesk.INSTANCE.provider().pushRegistrationProvider().isRegisteredForPush)
    }
}
