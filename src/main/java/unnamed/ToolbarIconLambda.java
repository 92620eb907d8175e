/*
 * Serves many unrelated two-argument functions from one Function2 class: invoke switches on
 * classId, casts both arguments to that case's types and returns a result. Cases 2 to 21 are
 * composable slots: each asks the composer whether to run, then either draws one icon or text or
 * skips the group. Most icon cases build their vector icon on first use and keep it in a static
 * cache field, so the cache is shared by every instance. Cases 22 to 25 fold context elements into
 * a context node. The remaining cases compute a direction-based offset, join strings, or read
 * ranges and maps out of config objects.
 */
package unnamed;

import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument lambdas selected by {@link #classId}: composable slots that draw toolbar
 * icons and labels, plus folds over context elements and config values.
 */
public final class ToolbarIconLambda implements Function2<Object, Object, Object> {
    /**
     * Set only in the constructor. Values 0 through 28 each pick one case in invoke; any other
     * value, negative ones included, runs the default case.
     */
    public final int classId;

    public ToolbarIconLambda(int classId) {
        this.classId = classId;
    }

    /**
     * Each case casts both arguments without checking, so a caller passing the wrong types for its
     * classId gets a ClassCastException. The composable cases expect a ComposerScope and a boxed
     * Integer of change flags, and they always return the shared Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Read once before the switch because several icon cases build their size modifier from
        // it; the other cases don't use it.
        IconTokens iconTokens = IconTokens.INSTANCE;
        // Every composable case returns this same Unit instance, whether it drew its content or
        // skipped it.
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            // Gives 0 for left-to-right and the full space for any other direction, so the result
            // is an offset that depends on direction.
            case 0: {
                int space = (Integer) obj;
                LayoutDir layoutDirection = (LayoutDir) obj2;
                // Worked example with space 10: Ltr gives (-1+1)*5 = 0, and any other direction
                // gives (1+1)*5 = 10. An odd space such as 7 gives 2*3.5 = 7 exactly, so the
                // rounding never changes the result. Math.round on a float returns an int, which
                // is boxed to an Integer.
                return Math.round(((layoutDirection == LayoutDir.Ltr ? -1.0f : 1.0f) + 1.0f) * (space / 2.0f));
            }
            // One step of a fold that joins elements into a comma-separated string, starting from
            // an empty accumulator.
            case 1: {
                String accumulated = (String) obj;
                ContextElement next = (ContextElement) obj2;
                // An empty accumulator yields just the element's text, so no separator leads the
                // result. For example, "" then A gives "A", and "A" then B gives "A, B".
                return accumulated.length() == 0 ? next.toString() : accumulated + ", " + next;
            }
            case 2: {
                ComposerScope composer = (ComposerScope) obj;
                int changed = (Integer) obj2;
                // The first argument is the lowest bit of changed. The second is false only when
                // the two low bits are exactly 2. For example, changed 2 passes (0, false), 3
                // passes (1, true) and 0 passes (0, true). The composable cases below repeat this
                // same check.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The icon is built on the first call that finds the static field null and is
                    // stored at once, so later calls reuse the same VectorIcon.
                    VectorIcon icon = RefreshIconCache.icon;
                    if (icon == null) {
                        // The name, then 24 by 24 size and viewport values. The boolean is true
                        // only for builders whose name starts with AutoMirrored (cases 4, 12 and
                        // 19). The other arguments match in every icon built here.
                        VectorIconBuilder builder = new VectorIconBuilder("Outlined.Refresh", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        SolidFill fill = new SolidFill(ColorUtils.brushColor);
                        VectorPathBuilder path = new VectorPathBuilder(1);
                        // Absolute commands such as moveTo and curveTo mix with relative ones that
                        // offset from the current pen point. The order of calls therefore fixes
                        // the shape: moving one call shifts every relative step after it.
                        path.moveTo(17.65F, 6.35F);
                        path.curveTo(16.2F, 4.9F, 14.21F, 4.0F, 12.0F, 4.0F);
                        path.curveToRelative(-4.42F, 0.0F, -7.99F, 3.58F, -7.99F, 8.0F);
                        path.reflectiveCurveToRelative(3.57F, 8.0F, 7.99F, 8.0F);
                        path.curveToRelative(3.73F, 0.0F, 6.84F, -2.55F, 7.73F, -6.0F);
                        path.horizontalLineToRelative(-2.08F);
                        path.curveToRelative(-0.82F, 2.33F, -3.04F, 4.0F, -5.65F, 4.0F);
                        path.curveToRelative(-3.31F, 0.0F, -6.0F, -2.69F, -6.0F, -6.0F);
                        path.reflectiveCurveToRelative(2.69F, -6.0F, 6.0F, -6.0F);
                        path.curveToRelative(1.66F, 0.0F, 3.14F, 0.69F, 4.22F, 1.78F);
                        path.lineTo(13.0F, 11.0F);
                        path.horizontalLineToRelative(7.0F);
                        path.verticalLineTo(4.0F);
                        path.lineToRelative(-2.35F, 2.35F);
                        path.close();
                        // Adds the finished node list as one path with a single solid fill; it has
                        // to follow the last close so the whole outline is included before build.
                        VectorIconBuilder.addPath(builder, path.nodes, fill);
                        icon = builder.build();
                        RefreshIconCache.icon = icon;
                    }
                    // Draws with a string label, a 24 size modifier and a zero color; the trailing
                    // integers are passed through unchanged.
                    IconComposable.draw(icon, "刷新", SizeModifiers.size(iconTokens, 24.0F), 0L, composer, 432, 8);
                } else {
                    // When the check fails nothing is drawn, yet the case still returns the shared
                    // Unit below.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Text-only slot: it uses the same run check as case 2, then makes one TooltipText
            // call with every other option at zero, null or false.
            case 3: {
                ComposerScope composer2 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer2.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TooltipText.text("名称", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer2, 6, 0, 262142);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
            // Uses the same lazy cache pattern as case 2, with its own static field, so each icon
            // is built at most once per null read of its field.
            case 4: {
                ComposerScope composer3 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer3.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    VectorIcon icon = ArrowBackIconCache.icon;
                    if (icon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("AutoMirrored.Outlined.ArrowBack", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, true,
                                96);
                        SolidFill fill = new SolidFill(ColorUtils.brushColor);
                        VectorPathBuilder path = new VectorPathBuilder(1);
                        // Trace: from (20,11) left to x 7.83, up-right by (5.59,-5.59) to
                        // (13.42,5.41), to (12,4), then down-left by 8 to the tip at (4,12). It
                        // goes down-right by 8 to (12,20), by (1.41,-1.41) to (13.41,18.59), to
                        // (7.83,13), and right to (20,13).
                        path.moveTo(20.0F, 11.0F);
                        path.horizontalLineTo(7.83F);
                        path.lineToRelative(5.59F, -5.59F);
                        path.lineTo(12.0F, 4.0F);
                        path.lineToRelative(-8.0F, 8.0F);
                        path.lineToRelative(8.0F, 8.0F);
                        path.lineToRelative(1.41F, -1.41F);
                        path.lineTo(7.83F, 13.0F);
                        path.horizontalLineTo(20.0F);
                        // Moves up 2 from (20,13) to (20,11), which is the start point, so close
                        // adds no visible segment.
                        path.verticalLineToRelative(-2.0F);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, fill);
                        icon = builder.build();
                        ArrowBackIconCache.icon = icon;
                    }
                    // The size modifier here is 22 rather than the 24 used for the refresh icon;
                    // the builder's own 24 sizes are unchanged.
                    IconComposable.draw(icon, "后退", SizeModifiers.size(iconTokens, 22.0F), 0L, composer3, 432, 8);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            }
            // Text slot, identical in shape to case 3 apart from its string.
            case 5: {
                ComposerScope composer4 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer4.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TooltipText.text("网址", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer4, 6, 0, 262142);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                ComposerScope composer5 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer5.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    VectorIcon icon = DeleteSweepIconCache.icon;
                    if (icon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.DeleteSweep", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        SolidFill fill = new SolidFill(ColorUtils.brushColor);
                        VectorPathBuilder path = new VectorPathBuilder(1);
                        // Three bars, each 2 high, start at x 15: 4 wide at y 16, 7 wide at y 8
                        // and 6 wide at y 12. Each bar is its own closed subpath.
                        path.moveTo(15.0F, 16.0F);
                        path.horizontalLineToRelative(4.0F);
                        path.verticalLineToRelative(2.0F);
                        path.horizontalLineToRelative(-4.0F);
                        path.close();
                        path.moveTo(15.0F, 8.0F);
                        path.horizontalLineToRelative(7.0F);
                        path.verticalLineToRelative(2.0F);
                        path.horizontalLineToRelative(-7.0F);
                        path.close();
                        path.moveTo(15.0F, 12.0F);
                        path.horizontalLineToRelative(6.0F);
                        path.verticalLineToRelative(2.0F);
                        path.horizontalLineToRelative(-6.0F);
                        path.close();
                        // The body runs from (3,18), curves to (5,20), goes right 6 to (11,20),
                        // curves to (13,18), up to (13,8), left to (3,8) and down 10 back to
                        // (3,18).
                        path.moveTo(3.0F, 18.0F);
                        path.curveToRelative(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                        path.horizontalLineToRelative(6.0F);
                        path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        path.lineTo(13.0F, 8.0F);
                        path.lineTo(3.0F, 8.0F);
                        path.verticalLineToRelative(10.0F);
                        path.close();
                        // The lid is the last subpath: from (14,5) left to (11,5), up-left to
                        // (10,4), to (6,4) and (5,5), out to (2,5), down 2, then right 12 to
                        // (14,7).
                        path.moveTo(14.0F, 5.0F);
                        path.horizontalLineToRelative(-3.0F);
                        path.lineToRelative(-1.0F, -1.0F);
                        path.lineTo(6.0F, 4.0F);
                        path.lineTo(5.0F, 5.0F);
                        path.lineTo(2.0F, 5.0F);
                        path.verticalLineToRelative(2.0F);
                        path.horizontalLineToRelative(12.0F);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, fill);
                        icon = builder.build();
                        DeleteSweepIconCache.icon = icon;
                    }
                    // Unlike the other icons, the tint comes from the SettingsState read from
                    // LocalSettings through composer.consume; that cast is unchecked, and no size
                    // modifier is passed.
                    IconComposable.draw(icon, "关闭所有", null, ((SettingsState) composer5.consume(LocalSettings.INSTANCE)).warningTint, composer5, 48, 4);
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                ComposerScope composer6 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer6.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // This icon is not built or cached here; NewWindowIconHolder.get supplies it
                    // on every call, with no size modifier and a zero color.
                    IconComposable.draw(NewWindowIconHolder.get(), "新建窗口", null, 0L, composer6, 48, 12);
                } else {
                    composer6.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                ComposerScope composer7 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer7.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    VectorIcon icon = CloseIconCache.icon;
                    if (icon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.Close", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        SolidFill fill = new SolidFill(ColorUtils.brushColor);
                        VectorPathBuilder path = new VectorPathBuilder(1);
                        // Twelve points trace an X around the center (12,12), with each arm ending
                        // 1.41 short of its corner. For example, the outline runs from (19,6.41)
                        // to (17.59,5) and then in to (12,10.59).
                        path.moveTo(19.0F, 6.41F);
                        path.lineTo(17.59F, 5.0F);
                        path.lineTo(12.0F, 10.59F);
                        path.lineTo(6.41F, 5.0F);
                        path.lineTo(5.0F, 6.41F);
                        path.lineTo(10.59F, 12.0F);
                        path.lineTo(5.0F, 17.59F);
                        path.lineTo(6.41F, 19.0F);
                        path.lineTo(12.0F, 13.41F);
                        path.lineTo(17.59F, 19.0F);
                        path.lineTo(19.0F, 17.59F);
                        path.lineTo(13.41F, 12.0F);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, fill);
                        icon = builder.build();
                        CloseIconCache.icon = icon;
                    }
                    // This icon gets no label (null), a 16 size modifier and ColorUtils.tintColor
                    // in place of the zero color that most cases pass.
                    IconComposable.draw(icon, null, SizeModifiers.size(iconTokens, 16.0F), ColorUtils.tintColor, composer7, 3504, 0);
                } else {
                    composer7.skipToGroupEnd();
                }
                return unit;
            }
            case 9: {
                ComposerScope composer8 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer8.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    VectorIcon icon = DeleteIconCache.icon;
                    if (icon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.Delete", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        SolidFill fill = new SolidFill(ColorUtils.brushColor);
                        VectorPathBuilder path = new VectorPathBuilder(1);
                        // Body: from (6,19) a curve to (8,21), right 8 to (16,21), a curve to
                        // (18,19), up to y 7, left to x 6, then down 12 back to (6,19). The lid is
                        // the second subpath, starting at (19,4).
                        path.moveTo(6.0F, 19.0F);
                        path.curveToRelative(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                        path.horizontalLineToRelative(8.0F);
                        path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        path.verticalLineTo(7.0F);
                        path.horizontalLineTo(6.0F);
                        path.verticalLineToRelative(12.0F);
                        path.close();
                        path.moveTo(19.0F, 4.0F);
                        path.horizontalLineToRelative(-3.5F);
                        path.lineToRelative(-1.0F, -1.0F);
                        path.horizontalLineToRelative(-5.0F);
                        path.lineToRelative(-1.0F, 1.0F);
                        path.horizontalLineTo(5.0F);
                        path.verticalLineToRelative(2.0F);
                        path.horizontalLineToRelative(14.0F);
                        path.verticalLineTo(4.0F);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, fill);
                        icon = builder.build();
                        DeleteIconCache.icon = icon;
                    }
                    // The label and modifier are null and the color is zero, the same call shape
                    // as cases 16 and 19.
                    IconComposable.draw(icon, null, null, 0L, composer8, 48, 12);
                } else {
                    composer8.skipToGroupEnd();
                }
                return unit;
            }
            // The only text case here that passes a font size; the other text cases pass 0L in
            // that slot.
            case 10: {
                ComposerScope composer9 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer9.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The font size from FontSizes.sp goes with 24582 and 262126. These
                    // numbers and the size argument must change together.
                    TooltipText.text("搜索或输入网址", null, 0L, FontSizes.sp(14), null, 0L, 0L, 0, false, 0, 0, null, composer9, 24582, 0, 262126);
                } else {
                    composer9.skipToGroupEnd();
                }
                return unit;
            }
            // Text slot, identical in shape to case 3 apart from its string.
            case 11: {
                ComposerScope composer10 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer10.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TooltipText.text("https://...", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer10, 6, 0, 262142);
                } else {
                    composer10.skipToGroupEnd();
                }
                return unit;
            }
            case 12: {
                ComposerScope composer11 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer11.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    VectorIcon icon = ArrowForwardIconCache.icon;
                    if (icon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("AutoMirrored.Outlined.ArrowForward", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0,
                                true, 96);
                        SolidFill fill = new SolidFill(ColorUtils.brushColor);
                        VectorPathBuilder path = new VectorPathBuilder(1);
                        // Trace: from (12,4) to (10.59,5.41), to (16.17,11), left to x 4, down to
                        // (4,13), right 12.17 to (16.17,13), by (-5.58,5.59) to (10.59,18.59), to
                        // (12,20), by (8,-8) to the tip at (20,12), then by (-8,-8) back to
                        // (12,4).
                        path.moveTo(12.0F, 4.0F);
                        path.lineToRelative(-1.41F, 1.41F);
                        path.lineTo(16.17F, 11.0F);
                        path.horizontalLineTo(4.0F);
                        path.verticalLineToRelative(2.0F);
                        path.horizontalLineToRelative(12.17F);
                        path.lineToRelative(-5.58F, 5.59F);
                        path.lineTo(12.0F, 20.0F);
                        path.lineToRelative(8.0F, -8.0F);
                        path.lineToRelative(-8.0F, -8.0F);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, fill);
                        icon = builder.build();
                        ArrowForwardIconCache.icon = icon;
                    }
                    IconComposable.draw(icon, "前进", SizeModifiers.size(iconTokens, 22.0F), 0L, composer11, 432, 8);
                } else {
                    composer11.skipToGroupEnd();
                }
                return unit;
            }
            // Has no cached icon of its own: IconContainer.render gets a 22 size modifier and the
            // iconTint from the SettingsState in LocalSettings.
            case 13: {
                ComposerScope composer12 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer12.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    IconContainer.render(SizeModifiers.size(iconTokens, 22.0F), ((SettingsState) composer12.consume(LocalSettings.INSTANCE)).iconTint, composer12, 6);
                } else {
                    composer12.skipToGroupEnd();
                }
                return unit;
            }
            case 14: {
                ComposerScope composer13 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer13.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    VectorIcon icon = MenuIconCache.icon;
                    if (icon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Outlined.Menu", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        SolidFill fill = new SolidFill(ColorUtils.brushColor);
                        VectorPathBuilder path = new VectorPathBuilder(1);
                        // Three bars, each 18 wide and 2 high, cover y 16 to 18, 11 to 13 and 6 to
                        // 8. The third bar is traced down first and then right, and it ends with
                        // explicit lines back to (3,6) before close.
                        path.moveTo(3.0F, 18.0F);
                        path.horizontalLineToRelative(18.0F);
                        path.verticalLineToRelative(-2.0F);
                        path.lineTo(3.0F, 16.0F);
                        path.verticalLineToRelative(2.0F);
                        path.close();
                        path.moveTo(3.0F, 13.0F);
                        path.horizontalLineToRelative(18.0F);
                        path.verticalLineToRelative(-2.0F);
                        path.lineTo(3.0F, 11.0F);
                        path.verticalLineToRelative(2.0F);
                        path.close();
                        path.moveTo(3.0F, 6.0F);
                        path.verticalLineToRelative(2.0F);
                        path.horizontalLineToRelative(18.0F);
                        path.lineTo(21.0F, 6.0F);
                        path.lineTo(3.0F, 6.0F);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, fill);
                        icon = builder.build();
                        MenuIconCache.icon = icon;
                    }
                    IconComposable.draw(icon, "菜单", SizeModifiers.size(iconTokens, 22.0F), 0L, composer13, 432, 8);
                } else {
                    composer13.skipToGroupEnd();
                }
                return unit;
            }
            // Text slot, identical in shape to case 3 apart from its string.
            case 15: {
                ComposerScope composer14 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer14.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TooltipText.text("清理数据", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer14, 6, 0, 262142);
                } else {
                    composer14.skipToGroupEnd();
                }
                return unit;
            }
            case 16: {
                ComposerScope composer15 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer15.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    VectorIcon icon = SearchIconCache.icon;
                    if (icon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.Search", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        SolidFill fill = new SolidFill(ColorUtils.brushColor);
                        VectorPathBuilder path = new VectorPathBuilder(1);
                        // The first subpath is the outer ring plus the handle, which reaches out
                        // to about (20.49,19). The second subpath is a circle of radius 4.5 around
                        // (9.5,9.5), passing (9.5,14), (5,9.5), (9.5,5) and (14,9.5).
                        path.moveTo(15.5F, 14.0F);
                        path.horizontalLineToRelative(-0.79F);
                        path.lineToRelative(-0.28F, -0.27F);
                        path.curveTo(15.41F, 12.59F, 16.0F, 11.11F, 16.0F, 9.5F);
                        path.curveTo(16.0F, 5.91F, 13.09F, 3.0F, 9.5F, 3.0F);
                        path.reflectiveCurveTo(3.0F, 5.91F, 3.0F, 9.5F);
                        path.reflectiveCurveTo(5.91F, 16.0F, 9.5F, 16.0F);
                        path.curveToRelative(1.61F, 0.0F, 3.09F, -0.59F, 4.23F, -1.57F);
                        path.lineToRelative(0.27F, 0.28F);
                        path.verticalLineToRelative(0.79F);
                        path.lineToRelative(5.0F, 4.99F);
                        path.lineTo(20.49F, 19.0F);
                        path.lineToRelative(-4.99F, -5.0F);
                        path.close();
                        path.moveTo(9.5F, 14.0F);
                        path.curveTo(7.01F, 14.0F, 5.0F, 11.99F, 5.0F, 9.5F);
                        path.reflectiveCurveTo(7.01F, 5.0F, 9.5F, 5.0F);
                        path.reflectiveCurveTo(14.0F, 7.01F, 14.0F, 9.5F);
                        path.reflectiveCurveTo(11.99F, 14.0F, 9.5F, 14.0F);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, fill);
                        icon = builder.build();
                        SearchIconCache.icon = icon;
                    }
                    IconComposable.draw(icon, null, null, 0L, composer15, 48, 12);
                } else {
                    composer15.skipToGroupEnd();
                }
                return unit;
            }
            // Text slot with a longer message; apart from the string, the call matches case 3.
            case 17: {
                ComposerScope composer16 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer16.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TooltipText.text("确定要清理所有缓存、历史记录、书签和登录状态吗？此操作无法撤销。", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer16, 6, 0, 262142);
                } else {
                    composer16.skipToGroupEnd();
                }
                return unit;
            }
            // Renders IconButtonStyle with null and zero arguments and no content of its own,
            // under the same run check.
            case 18: {
                ComposerScope composer17 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer17.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    IconButtonStyle.INSTANCE.render(null, 0.0F, 0.0F, null, 0L, composer17, 196608);
                } else {
                    composer17.skipToGroupEnd();
                }
                return unit;
            }
            case 19: {
                ComposerScope composer18 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer18.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    VectorIcon icon = ForwardIconCache.icon;
                    if (icon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("AutoMirrored.Filled.ArrowForward", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0,
                                true, 96);
                        SolidFill fill = new SolidFill(ColorUtils.brushColor);
                        VectorPathBuilder path = new VectorPathBuilder(1);
                        // Same opening points as case 12, but this path stops at the tip (20,12).
                        // Close then draws the final segment back to (12,4), the one case 12 draws
                        // with an explicit lineToRelative.
                        path.moveTo(12.0F, 4.0F);
                        path.lineToRelative(-1.41F, 1.41F);
                        path.lineTo(16.17F, 11.0F);
                        path.horizontalLineTo(4.0F);
                        path.verticalLineToRelative(2.0F);
                        path.horizontalLineToRelative(12.17F);
                        path.lineToRelative(-5.58F, 5.59F);
                        path.lineTo(12.0F, 20.0F);
                        path.lineToRelative(8.0F, -8.0F);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, fill);
                        icon = builder.build();
                        ForwardIconCache.icon = icon;
                    }
                    IconComposable.draw(icon, null, null, 0L, composer18, 48, 12);
                } else {
                    composer18.skipToGroupEnd();
                }
                return unit;
            }
            // Text slot, identical in shape to case 3 apart from its string.
            case 20: {
                ComposerScope composer19 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer19.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TooltipText.text("删除导航", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer19, 6, 0, 262142);
                } else {
                    composer19.skipToGroupEnd();
                }
                return unit;
            }
            // Text slot, identical in shape to case 3 apart from its string.
            case 21: {
                ComposerScope composer20 = (ComposerScope) obj;
                int changed = (Integer) obj2;
                if (composer20.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TooltipText.text("添加导航", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer20, 6, 0, 262142);
                } else {
                    composer20.skipToGroupEnd();
                }
                return unit;
            }
            // One step of a fold that adds an element to an accumulated context. An element whose
            // key is already present replaces the old one instead of appearing twice.
            case 22: {
                CoroutineContextNode acc = (CoroutineContextNode) obj;
                ContextElement element = (ContextElement) obj2;
                CoroutineContextNode result = element;
                CoroutineContextNode minusContext = acc.minusContext(element.getKey());
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                // When the minus leaves the empty context, result stays the bare element, so a
                // single-element context is never wrapped.
                if (minusContext != emptyContext) {
                    // Keep the interceptor element outermost when combining.
                    ContextKey interceptorKey = ContextKey.INTERCEPTOR;
                    InterceptorElement interceptor = (InterceptorElement) minusContext.get(interceptorKey);
                    if (interceptor == null) {
                        result = new CombinedContextNode(element, minusContext);
                    } else {
                        // Takes the interceptor out of the remainder so it appears only once, in
                        // the outer node.
                        CoroutineContextNode rest = minusContext.minusContext(interceptorKey);
                        if (rest == emptyContext) {
                            // Nothing else remains, so only the interceptor wraps the new element.
                            result = new CombinedContextNode(interceptor, result);
                        } else {
                            result = new CombinedContextNode(interceptor, new CombinedContextNode(element, rest));
                        }
                    }
                }
                return result;
            }
            // Returns the Boolean accumulator exactly as given; the element is cast but never
            // read, so a fold over this case ends with its initial value.
            case 23: {
                Boolean bool = (Boolean) obj;
                ContextElement contextElement = (ContextElement) obj2;
                return bool;
            }
            // Cases 24 and 25 behave the same: each returns whatever the node's plus gives for the
            // element.
            case 24:
                return ((CoroutineContextNode) obj).plus((ContextElement) obj2);
            case 25:
                return ((CoroutineContextNode) obj).plus((ContextElement) obj2);
            // Ignores the ParamBuilder argument and always returns a new LongWrapper holding 1.
            case 26: {
                ParamBuilder paramBuilder = (ParamBuilder) obj;
                return new LongWrapper(1L);
            }
            // Builds a two-item list [start, end] from the SizeConfig range; for example, a range
            // from 3 to 7 gives [3, 7].
            case 27: {
                HostScope scope = (HostScope) obj;
                Integer[] integers = new Integer[2];
                SizeConfig sizeConfig = (SizeConfig) obj2;
                integers[0] = sizeConfig.range.start.getIntValue();
                integers[1] = sizeConfig.range.end.getIntValue();
                return CollectionsUtils.asList(integers);
            }
            // Same as case 27, but reads the range from a LayoutConfig.
            case 28: {
                HostScope scope = (HostScope) obj;
                Integer[] integers = new Integer[2];
                LayoutConfig layoutConfig = (LayoutConfig) obj2;
                integers[0] = layoutConfig.range.start.getIntValue();
                integers[1] = layoutConfig.range.end.getIntValue();
                return CollectionsUtils.asList(integers);
            }
            // Runs for every classId outside 0 to 28; the HostScope argument is cast but not used
            // after that.
            default: {
                HostScope scope = (HostScope) obj;
                Map asMap = ((MetadataSource) obj2).asMap();
                // An empty map is turned into null, so callers get either a non-empty map or null,
                // never an empty one.
                if (asMap.isEmpty()) {
                    asMap = null;
                }
                return asMap;
            }
        }
    }
}
