package data.remote;

/**
 * Hands out the serializer from AccessDecisionRuntimeConfigDtoSerializer, despite the shorter
 * class name.
 */
public final class AccessDecisionRuntimeConfigCompanion {
    public final qc.a_2 serializer() {
        return AccessDecisionRuntimeConfigDtoSerializer.instance;
    }
}
