/*
 * Contract for per-entity binding state: an optional level override, with OVERRIDE_UNSET meaning
 * none, plus the binding player's UUID.
 */
package com.zalvilin.bindingrope.level;

import java.util.Optional;
import java.util.UUID;

/**
 * 实体可选的「解绑等级」覆盖能力。
 * 未覆盖时由 {@link EntityLevelRegistry} / 原版经验等级决定。
 */
public interface IBindingLevelEntity {
    int OVERRIDE_UNSET = -1;

    int getBindingLevelOverride();

    void setBindingLevelOverride(int level);

    Optional<UUID> getBoundByPlayerUuid();

    void setBoundByPlayerUuid(UUID uuid);
}
