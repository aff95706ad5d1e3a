/*
 * Defines the rope item, which holds one per stack and acts according to the full or buckle form
 * that RopeNbt reports. use() branches on sneaking. Sneaking on a full rope tries an upgrade on
 * the server side. Plain use recalls a buckle, or deploys a full rope that RopeNbt allows to
 * deploy. appendHoverText first repairs the stack's NBT, then reads the level, and branches into
 * buckle lines or appendUsageHints; both branches end with the same use-cost line.
 */
package com.zalvilin.bindingrope.item;

import static com.zalvilin.bindingrope.UnorthodoxBindingRopeMod.MODID;

import com.zalvilin.bindingrope.logic.BoundTargetTooltip;
import com.zalvilin.bindingrope.logic.MountLifecycleLogic;
import com.zalvilin.bindingrope.logic.RopeNbt;
import com.zalvilin.bindingrope.logic.RopeUpgradeLogic;
import com.zalvilin.bindingrope.logic.RopeUseCostLogic;
import com.zalvilin.bindingrope.logic.VanillaXpHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 活捆绳主物品。
 *
 * <p>单物品两态（full / buckle），状态由 {@link RopeNbt} 判定。
 * 右键逻辑分流：蹲 → full 态升级；不蹲 → buckle 收回 / full 投放。
 * 升级走 {@link RopeUpgradeLogic}。无附魔。</p>
 */
public class BindingRopeItem extends Item {

    /**
     * 构造单层堆叠、无附魔的绳索物品。
     */
    public BindingRopeItem() {
        // Capping the stack at one means the level, form and mount UUID read from a stack always
        // describe a single rope.
        super(new Item.Properties().stacksTo(1));
    }

    /**
     * 右键分流：蹲时 buckle 态不处理、full 态升级；不蹲时 buckle 收回、full 投放。
     *
     * @param level     世界
     * @param player    使用者
     * @param hand      持有手
     * @return 交互结果
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Items that RopeNbt does not treat as a binding rope pass, so the hand action is not
        // consumed.
        if (!RopeNbt.isBindingRope(stack)) {
            return InteractionResultHolder.pass(stack);
        }
        if (player.isShiftKeyDown()) {
            // 蹲升级；buckle 态不接受升级
            if (RopeNbt.isBuckle(stack)) {
                return InteractionResultHolder.pass(stack);
            }
            // The upgrade only runs on the logical server, and it returns success when the upgrade
            // succeeds. A failed upgrade falls through to sidedSuccess, which is success on the
            // client and consume on the server, so the use still counts as handled.
            if (!level.isClientSide() && RopeUpgradeLogic.tryUpgrade(player, stack)) {
                return InteractionResultHolder.success(stack);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
        // 不蹲：buckle 收回，full 投放
        if (!level.isClientSide()) {
            // Recall and deploy run only on the server. A full rope that canDeploy rejects does
            // nothing, yet still returns sidedSuccess below.
            if (RopeNbt.isBuckle(stack)) {
                MountLifecycleLogic.tryRecall(player, stack);
            } else if (RopeNbt.canDeploy(stack)) {
                MountLifecycleLogic.tryDeploy(player, stack);
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    /**
     * 拒绝附魔。
     *
     * @param stack 待附魔物品
     * @return 恒 false
     */
    @Override
    public boolean isEnchantable(ItemStack stack) {
        return false;
    }

    /**
     * 悬浮文本：自修复 NBT + 按 level 渲染 + 按形态渲染（系列名 / buckle 态目标名字 / recall_hint）。
     *
     * @param stack   物品栈
     * @param context 构建上下文（提供 level 解析目标名字）
     * @param tooltip 提示列表
     * @param flag    tooltip 标识
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // 第一行：系列名
        tooltip.add(Component.translatable("item.unorthodoxbindingrope.series")
                .withStyle(ChatFormatting.GRAY));
        // 自修复后渲染等级
        RopeNbt.initNewRope(stack);
        // initNewRope runs on every tooltip render, client side included, so the level shown here
        // is read from NBT that has already been repaired.
        tooltip.add(Component.translatable("item.unorthodoxbindingrope.binding_rope.level", RopeNbt.getLevel(stack))
                .withStyle(ChatFormatting.GRAY));
        // 状态渲染 + 使用说明
        if (RopeNbt.isBuckle(stack)) {
            tooltip.add(Component.translatable("item.unorthodoxbindingrope.binding_rope.buckle_state")
                    .withStyle(ChatFormatting.DARK_AQUA));
            // 有绑定目标时渲染目标名字
            if (RopeNbt.hasBoundTarget(stack)) {
                // The tooltip context's level is passed so that the stored bound target can be
                // turned into a display label.
                String targetLabel = BoundTargetTooltip.resolveLabel(stack, context.level());
                tooltip.add(Component.translatable(
                                "item.unorthodoxbindingrope.binding_rope.bound_target", targetLabel)
                        .withStyle(ChatFormatting.GOLD));
            }
            tooltip.add(Component.translatable("item.unorthodoxbindingrope.binding_rope.recall_hint")
                    .withStyle(ChatFormatting.GRAY));
            appendUseCostHint(stack, tooltip);
            // 高级模式：buckle 态附战绳实体 UUID（调试辅助）
            if (flag.isAdvanced()) {
                // The UUID line is only added on advanced tooltips and only when the buckle stores
                // a mount UUID. The text is a literal and is not translated.
                UUID mountUuid = RopeNbt.getMountUuid(stack);
                if (mountUuid != null) {
                    tooltip.add(Component.literal("捆妖绳实体: " + mountUuid).withStyle(ChatFormatting.DARK_GRAY));
                }
            }
        } else {
            appendUsageHints(stack, tooltip);
        }
    }

    /**
     * full 态使用说明：投放/升级提示 + 升级所需经验。
     *
     * @param stack   物品栈（渲染当前等级所需升级经验）
     * @param tooltip 提示列表
     */
    private static void appendUsageHints(ItemStack stack, List<Component> tooltip) {
        tooltip.add(Component.translatable("item." + MODID + ".binding_rope.hint.deploy")
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("item." + MODID + ".binding_rope.hint.upgrade")
                .withStyle(ChatFormatting.DARK_GRAY));
        // 升级所需经验
        int cost = VanillaXpHelper.getXpNeededForLevel(RopeNbt.getLevel(stack));
        // The experience cost shown comes from VanillaXpHelper for the rope's current level. It
        // appears only in full form, because buckles cannot be upgraded.
        tooltip.add(Component.translatable(
                        "item." + MODID + ".binding_rope.hint.upgrade_cost", cost)
                .withStyle(ChatFormatting.DARK_GRAY));
        appendUseCostHint(stack, tooltip);
    }

    /** 悬浮文本：显示当前等级单次使用消耗（双形态共用）。 */
    private static void appendUseCostHint(ItemStack stack, List<Component> tooltip) {
        // Both forms reach this line: the buckle branch calls it directly, and the full branch
        // calls it through appendUsageHints.
        int useCost = RopeUseCostLogic.getUseCost(RopeNbt.getLevel(stack));
        tooltip.add(Component.translatable(
                        "item.unorthodoxbindingrope.binding_rope.hint.use_cost", useCost)
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * 关闭附魔光效。
     *
     * @param stack 物品栈
     * @return 恒 false
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        return false;
    }
}
