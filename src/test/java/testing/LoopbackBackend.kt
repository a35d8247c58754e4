package testing

import app.net.BackendUrls
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Surefire's listener: before each test whose backend is not set yet, the app's fixed hosts go to a
 * closed port on the loopback address. The manifest's MarkVpnApplication runs the container's start
 * work (routing-bundle refresh, region detection) before a test's own stand-in is up, and no test
 * may reach the hosts the code names.
 */
class LoopbackBackend : RunListener() {
    override fun testStarted(description: Description) {
        if (System.getProperty(BackendUrls.PROPERTY) == null) System.setProperty(BackendUrls.PROPERTY, "http://127.0.0.1:9")
    }
}
