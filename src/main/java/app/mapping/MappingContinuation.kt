/*
 * Converts each value from an upstream flow and passes the result to a wrapped collector, with the
 * conversion chosen by an integer variant fixed at construction. Each branch of emit casts the
 * incoming value to the type its variant expects, maps it, and emits the result downstream within
 * the same suspend call. The mappings turn database entities into domain models, derive pairs or
 * UI state from settings, and unwrap DataStore states. The variant must match the upstream element
 * type, because a mismatched value fails at the cast with a ClassCastException.
 */
package app.mapping

import app.analytics.AnalyticsEvent
import app.analytics.RecoveryStatus
import app.crashreport.CrashDiagnostics
import app.data.dao.ConnectionProfileEntity
import app.data.dao.DiagnosticEventEntity
import app.data.dao.NewsItemEntity
import app.data.dao.ServerNodeEntity
import app.data.dao.SubscriptionEntity
import app.data.dao.UserEntity
import app.data.dao.VpnProfileEntity
import app.data.mapper.toProfileEntity
import app.datastore.DataStoreData
import app.datastore.DataStoreEmpty
import app.datastore.DataStoreError
import app.datastore.DataStoreFailure
import app.datastore.DataStoreState
import app.model.profile.ConnectionProfile
import app.model.profile.ConnectionStage
import app.model.profile.DiagnosticEvent
import app.model.profile.DiagnosticLevel
import app.model.profile.ProfileSource
import profilelist.ProfileClusterBuilder
import app.profiles.TunnelProfilesUiState
import app.session.EmptySession
import app.settings.SettingsKey
import app.settings.SettingsStore
import app.settings.SettingsValue
import app.util.ReportedException
import app.vpn2.AccountUser
import app.vpn2.AppSettings
import app.vpn2.DeviceRole
import app.vpn2.EntitlementPolicy
import app.vpn2.NewsItem
import app.vpn2.SubscriptionInfo
import app.vpn2.VpnProfile
import app.vpn2.mapper.toConnectionMode
import app.vpn2.mapper.toServerNode
import kotlinx.coroutines.flow.FlowCollector

/**
 * Variants 0 through 13 each select a specific mapping, and any other number treats the input as a
 * DataStoreState.
 */
class MappingContinuation(
    val downstream: FlowCollector<Any?>,
    val variant: Int,
) : FlowCollector<Any?> {
    /**
     * Each branch returns the downstream emit, so one upstream value produces at most one
     * downstream emission.
     */
    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> {
          // A null entity, such as a missing row, emits null downstream instead of failing.
          val it = value as ConnectionProfileEntity?
          val  result =it?.toProfileEntity()
                return downstream.emit(result)
            }

            1 -> {
          // Level and stage are stored as enum names in strings and parsed with valueOf. If a name
          // is unknown, the error is recorded and the cache problem is reported, and INFO is used
          // so one bad row does not fail the whole list.
          @Suppress("UNCHECKED_CAST")
          return downstream.emit(
              (value as List<DiagnosticEventEntity>).map { entity ->
                  DiagnosticEvent(
                      id = entity.id,
                      profileId = entity.profileId,
                      level = runCatching { DiagnosticLevel.valueOf(entity.level) }
                          .getOrElse { error ->
                              CrashDiagnostics.recordError("Room.DiagnosticLevel.safeEnum", error)
                              RecoveryStatus.report(AnalyticsEvent.LOCAL_CACHE_UNAVAILABLE)
                              DiagnosticLevel.INFO
                          },
                      stage = runCatching { ConnectionStage.valueOf(entity.stage) }
                          .getOrElse { error ->
                              CrashDiagnostics.recordError("Room.TunnelConnectionStage.safeEnum", error)
                              RecoveryStatus.report(AnalyticsEvent.LOCAL_CACHE_UNAVAILABLE)
                              // The stage falls back to IDLE after the same recording and
                              // reporting as the level.
                              ConnectionStage.IDLE
                          },
                      message = entity.message,
                      createdAtLabel = entity.createdAtLabel,
                  )
              },
          )
            }

            2 -> {
          // Entities are mapped one by one in list order, and an empty list emits an empty list.
          val v = value as List<ConnectionProfileEntity>
          return downstream
                  .emit(
                      v
                          .map { connectionProfileEntity ->
                              connectionProfileEntity.toProfileEntity()
                          },
                  )
            }

            3 -> {
          // Reads the SESSION key from the session and wraps whatever it returns in a
          // SettingsValue.
          val v = value  as EmptySession
          return downstream
                  .emit(
                      SettingsValue(
                          v.get(SettingsKey.SESSION),
                      ),
                  )
            }

            4 -> {
          @Suppress("UNCHECKED_CAST")
          return downstream.emit((value as List<NewsItemEntity>).map { entity: NewsItemEntity ->
              NewsItem(entity.id, entity.title, entity.summary, entity.body, entity.isImportant,
                  entity.dateLabel, entity.colorArgb)
          })
            }

            5 -> {
          // The arguments are positional, so their order must follow the VpnProfile constructor.
          // An unknown role or policy falls back to UNKNOWN without the recording done in variant
          // 1. A null backendProfileId is replaced by the entity id.
          val v = value as List<VpnProfileEntity>
          return downstream
                  .emit(
                      v.map { entity: VpnProfileEntity ->
                          VpnProfile(entity.id, entity.clientName, entity.deviceLabel,
                              entity.statusCode, entity.statusLabel, entity.subscriptionLabel,
                              entity.subscriptionActive, entity.subscriptionStatusLabel,
                              entity.subscriptionDaysLeft, entity.webUrl, entity.subscriptionUrl,
                              entity.importUrl, entity.deviceSlug, entity.subscriptionSlug,
                              entity.portalUrl, entity.hiddifyUuid, entity.publicNote,
                              runCatching { DeviceRole.valueOf(entity.profileRole) }
                                  .getOrDefault(DeviceRole.UNKNOWN),
                              runCatching { EntitlementPolicy.valueOf(entity.entitlementPolicy) }
                                  .getOrDefault(EntitlementPolicy.UNKNOWN), entity.ownerUserId, entity.ownerTelegramId,
                              entity.backendProfileId ?: entity.id, null, entity.isPreGenerated,
                              entity.delegatedRegionId)
                      },
                  )
            }

            6 -> {
          // Each server node entity goes through toServerNode, and the list keeps its order and
          // size.
          val v = value as List<ServerNodeEntity>
          return downstream
                  .emit(
                      v.map { connectionProfileEntity ->
                          connectionProfileEntity.toServerNode()
                      },
                  )
            }

            7 -> {
          // A null subscription emits null. Otherwise statusCode is turned into a connection mode
          // by toConnectionMode, and the labels, days left and public status are copied as they
          // are.
          val v = value as SubscriptionEntity?
          val result = v?.let { subscriptionEntity: SubscriptionEntity ->
              SubscriptionInfo(subscriptionEntity.statusCode.toConnectionMode(),
                  subscriptionEntity.statusLabel, subscriptionEntity.planLabel,
                  subscriptionEntity.daysLeft, subscriptionEntity.nextPaymentLabel,
                  subscriptionEntity.publicStatus)
          }
          return downstream
                  .emit(
                      result,
                  ) }

            8 -> {
          // A null user emits null. The entity's admin field feeds isAdmin, and the other fields
          // copy across by name.
          return downstream
                  .emit(
                      (value as UserEntity?)?.let
                          { userEntity: UserEntity ->
                              AccountUser(
                                  userId = userEntity.id,
                                  login = userEntity.login,
                                  telegramId = userEntity.telegramId,
                                  telegramLinked = userEntity.telegramLinked,
                                  isAdmin = userEntity.admin,
                                  username = userEntity.username,
                                  name = userEntity.name,
                                  mustChangePassword = userEntity.mustChangePassword,
                              )
                          },
                  )
            }

            9 -> {
          // Acts as a filter: true is emitted and false returns without emitting, so downstream
          // only ever sees true.
          if (value as Boolean) return downstream
                  .emit( value,)
            }

            10 -> {
          // Emits only the user id, and a null user gives null.
          val v = value as AccountUser?
          return downstream
                  .emit(
                      v?.userId,
                  )
            }

            11 -> {
          @Suppress("UNCHECKED_CAST")
          val profiles = value as List<ConnectionProfile>

          // The full list stays in allProfiles, while the clusters are built from three filtered
          // subsets by source: LOCAL, IMPORTED and CLOUD. A profile whose source matches none of
          // these appears only in allProfiles.
          return downstream.emit(
              TunnelProfilesUiState(
                  allProfiles = profiles,
                  localClusters = ProfileClusterBuilder.groupIntoClusters(
                      profiles.filter { it.toProfileType() == ProfileSource.LOCAL },
                  ),
                  subscriptionClusters = ProfileClusterBuilder.groupIntoClusters(
                      profiles.filter { it.toProfileType() == ProfileSource.IMPORTED },
                  ),
                  backendClusters = ProfileClusterBuilder.groupIntoClusters(
                      profiles.filter { it.toProfileType() == ProfileSource.CLOUD },
                  ),
              ),
          )
            }

            12 -> {
          // Emits a Pair whose first element is the direct packages and whose second is the VPN
          // packages, taken from the routing overrides.
          val v = value as AppSettings
          return downstream
                  .emit(
                      v.routingOverrides.directPackages to v.routingOverrides.vpnPackages,
                  )
            }

            13 -> {
          // Produces the same direct-then-VPN package pair as variant 12 from an AppSettings
          // value.
          val v = value as AppSettings
          return downstream
                  .emit(
                      v.routingOverrides.directPackages to v.routingOverrides.vpnPackages,
                  )
            }

            else -> {
          // A DataStoreData state unwraps its value and emits it. A DataStoreError rethrows its
          // stored error, and DataStoreEmpty or DataStoreFailure throws an IllegalStateException
          // through error. Any other state throws ReportedException, so only the data case ever
          // reaches the downstream collector.
          return when (val value = value as DataStoreState) {
              is DataStoreData -> downstream.emit(value.value)
              is DataStoreEmpty,
              is DataStoreFailure -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
              is DataStoreError -> throw value.error
              else -> throw ReportedException()
          }
            }
        }
    }

    // Always maps the session value read from the settings preferences.
    constructor(downstream: FlowCollector<Any?>, store: SettingsStore) : this(downstream, 3)
}
