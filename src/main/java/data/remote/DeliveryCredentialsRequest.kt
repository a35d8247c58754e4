package data.remote

/** The credentials NewsRepository.saveCredentials would send for a delivery server. */
data class DeliveryCredentialsRequest(
    val username: String,
    val password: String,
    val serverName: String,
    val autoManage: Boolean,
)
