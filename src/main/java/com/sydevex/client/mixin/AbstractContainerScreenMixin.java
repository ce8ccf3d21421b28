/*
 * Adds Sydevex rename and settings controls to container screens and runs an inline rename flow on
 * them. The init tail takes any pending RenameUiMode from SydevexClient, lays out two icon buttons
 * plus a hidden edit box and confirm/cancel pair, then queues a pass that slides the controls left
 * by one button step if a widget that looks like a sort control sits in the top-right corner.
 * Starting an edit swaps the buttons for the field and its pair. Confirming sends the name to the
 * server, retitles the screen and updates the client name caches for
 * SydevexClient.getLastStoragePos(), then swaps back. The keyPressed, render and renderLabels
 * hooks read the shared editing and shift flags to capture keys, retry the shift and hide labels.
 */
package com.sydevex.client.mixin;

import com.sydevex.Sydevex;
import com.sydevex.chest.RenameUiMode;
import com.sydevex.chest.RenameableStorage;
import com.sydevex.client.SydevexClient;
import com.sydevex.client.chest.ClientOfflineNames;
import com.sydevex.client.chest.ClientStorageNames;
import com.sydevex.client.config.SydevexSettingsScreen;
import com.sydevex.client.gui.SydevexIconButton;
import com.sydevex.client.network.SydevexClientNetworking;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds Sydevex controls (gear, rename, and a name edit box that opens on rename) around
 * storage containers.
 */
@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin<T extends AbstractContainerMenu> extends Screen {
	@Unique
	private static final ResourceLocation SYDEVEX$SETTINGS_ICON = Sydevex.id("textures/gui/settings.png");
	@Unique
	private static final ResourceLocation SYDEVEX$RENAME_ICON = Sydevex.id("textures/gui/rename.png");
	@Unique
	private static final ResourceLocation SYDEVEX$CONFIRM_ICON = Sydevex.id("textures/gui/confirm.png");
	@Unique
	private static final ResourceLocation SYDEVEX$CANCEL_ICON = Sydevex.id("textures/gui/cancel.png");
	/**
	 * Left shift applied to the controls when a sort button is found; it equals the 18 step
	 * between neighbouring button x positions in init.
	 */
	@Unique
	private static final int SYDEVEX$SORT_AVOID_SHIFT = 18;

	/**
	 * Shadowed from AbstractContainerScreen: f_97735_, f_97736_ and f_97726_ anchor the layout,
	 * f_169604_, f_97730_ and f_97731_ are read by the renderLabels override, and f_97732_ by
	 * resolveDisplayName.
	 */
	@Shadow protected int f_97735_;
	@Shadow protected int f_97736_;
	@Shadow protected int f_97726_;
	@Shadow protected int f_97730_;
	@Shadow protected int f_97731_;
	@Shadow protected Component f_169604_;
	@Shadow protected T f_97732_;

	/**
	 * Kept across init calls: init overwrites it only when SydevexClient holds a pending mode
	 * other than NONE, so a later init with nothing pending rebuilds the same controls.
	 */
	@Unique private RenameUiMode sydevex$uiMode = RenameUiMode.NONE;
	/**
	 * True between startEditing and stopEditing; it gates key capture, confirmRename and the
	 * renderLabels override.
	 */
	@Unique private boolean sydevex$editing;
	/**
	 * Makes the corner shift one-shot per init; without it the per-frame retry in render would
	 * move the controls another 18 every frame.
	 */
	@Unique private boolean sydevex$shiftedForSortButton;
	/**
	 * Created in init only when the mode is not NONE, so they stay null otherwise; stopEditing and
	 * the shift code null-check them for that reason.
	 */
	@Unique private Button sydevex$renameButton;
	@Unique private Button sydevex$settingsButton;
	@Unique private Button sydevex$confirmButton;
	@Unique private Button sydevex$cancelButton;
	@Unique private EditBox sydevex$nameField;

	protected AbstractContainerScreenMixin(final Component title) {
		super(title);
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void sydevex$addRenameControls(final CallbackInfo ci) {
		// The pending mode is consumed, so only the first init after it was set sees it; NONE
		// leaves the remembered mode in place.
		final RenameUiMode pending = SydevexClient.consumePendingUiMode();
		if (pending != RenameUiMode.NONE) {
			this.sydevex$uiMode = pending;
		}
		if (this.sydevex$uiMode == RenameUiMode.NONE) {
			return;
		}

		// Reapplies any locally known custom name to the title before the widgets are built.
		this.sydevex$restoreLocalTitle();

		final int buttonHeight = 12;
		// SIDE always, and TITLE on screens that aren't a ContainerScreen, put the row above the
		// GUI at f_97736_ - 14; TITLE on a ContainerScreen puts it inside at f_97736_ + 4.
		final boolean raiseAboveGui = this.sydevex$uiMode == RenameUiMode.SIDE
			|| (this.sydevex$uiMode == RenameUiMode.TITLE && !((Object) this instanceof ContainerScreen));
		final int controlsY = raiseAboveGui
			? this.f_97736_ - buttonHeight - 2
			: this.f_97736_ + 4;

		final int settingsX;
		final int renameX;
		final int fieldX;
		final int fieldWidth;
		final int confirmX;
		final int cancelX;

		if (this.sydevex$uiMode == RenameUiMode.SIDE) {
			// Place the controls left of the GUI when there is room; otherwise to its right.
			final boolean placeLeft = this.f_97735_ >= 140;
			// With f_97735_ = 150 the row goes left: cancel and rename at 132, settings and
			// confirm at 114, and the 96-wide field from 14 to 110, four short of the buttons;
			// with f_97735_ = 139 it goes right instead.
			if (placeLeft) {
				cancelX = this.f_97735_ - 18;
				settingsX = cancelX - 18;
				confirmX = settingsX;
				renameX = cancelX;
				fieldX = this.f_97735_ - 136;
				fieldWidth = 96;
			} else {
				// Right placement, e.g. f_97735_ = 100 and f_97726_ = 176: rename 280, settings
				// 298, field 280 to 376, confirm 380, cancel 398, so here the edit-time buttons
				// get their own slots.
				renameX = this.f_97735_ + this.f_97726_ + 4;
				settingsX = renameX + 18;
				fieldX = renameX;
				fieldWidth = 96;
				confirmX = fieldX + fieldWidth + 4;
				cancelX = confirmX + 18;
			}
		} else {
			// Title-row layout, e.g. f_97735_ = 100 and f_97726_ = 176: rename 256, settings 238,
			// field from 104 with width 126 ending at 230; confirm reuses the settings slot and
			// cancel the rename slot, which works because each pair is never shown at the same
			// time.
			renameX = this.f_97735_ + this.f_97726_ - 20;
			settingsX = this.f_97735_ + this.f_97726_ - 38;
			fieldX = this.f_97735_ + 4;
			fieldWidth = this.f_97726_ - 50;
			confirmX = settingsX;
			cancelX = renameX;
		}

		// Each control is built and passed to m_142416_ in this order; confirm and cancel start
		// with both flags false, so only settings and rename show until editing starts.
		this.sydevex$settingsButton = new SydevexIconButton(
			settingsX,
			controlsY,
			14,
			buttonHeight,
			SYDEVEX$SETTINGS_ICON,
			16,
			8,
			button -> this.sydevex$openSettings(),
			Component.m_237115_("sydevex.gui.settings"),
			Tooltip.m_257550_(Component.m_237115_("sydevex.gui.settings"))
		);
		this.m_142416_(this.sydevex$settingsButton);

		this.sydevex$renameButton = new SydevexIconButton(
			renameX,
			controlsY,
			14,
			buttonHeight,
			SYDEVEX$RENAME_ICON,
			16,
			8,
			button -> this.sydevex$startEditing(),
			Component.m_237115_("sydevex.gui.rename"),
			Tooltip.m_257550_(Component.m_237115_("sydevex.gui.rename"))
		);
		this.m_142416_(this.sydevex$renameButton);

		this.sydevex$nameField = new EditBox(this.f_96547_, fieldX, controlsY, fieldWidth, buttonHeight, Component.m_237115_("sydevex.gui.rename"));
		// The field is given Sydevex.MAX_CHEST_NAME_LENGTH, the same limit the name cleaning
		// truncates to; the two false calls below are the ones startEditing flips to true and
		// stopEditing resets.
		this.sydevex$nameField.m_94199_(Sydevex.MAX_CHEST_NAME_LENGTH);
		this.sydevex$nameField.m_94182_(true);
		this.sydevex$nameField.m_94194_(false);
		this.sydevex$nameField.m_94186_(false);
		this.m_142416_(this.sydevex$nameField);

		this.sydevex$confirmButton = new SydevexIconButton(
			confirmX,
			controlsY,
			14,
			buttonHeight,
			SYDEVEX$CONFIRM_ICON,
			16,
			8,
			button -> this.sydevex$confirmRename(),
			Component.m_237115_("sydevex.gui.rename.confirm"),
			Tooltip.m_257550_(Component.m_237115_("sydevex.gui.rename.confirm"))
		);
		this.sydevex$confirmButton.f_93624_ = false;
		this.sydevex$confirmButton.f_93623_ = false;
		this.m_142416_(this.sydevex$confirmButton);

		this.sydevex$cancelButton = new SydevexIconButton(
			cancelX,
			controlsY,
			14,
			buttonHeight,
			SYDEVEX$CANCEL_ICON,
			16,
			8,
			button -> this.sydevex$cancelEditing(),
			Component.m_237115_("sydevex.gui.rename.cancel"),
			Tooltip.m_257550_(Component.m_237115_("sydevex.gui.rename.cancel"))
		);
		this.sydevex$cancelButton.f_93624_ = false;
		this.sydevex$cancelButton.f_93623_ = false;
		this.m_142416_(this.sydevex$cancelButton);

		// Both flags reset because init rebuilds every control at its unshifted position with the
		// edit pair hidden.
		this.sydevex$shiftedForSortButton = false;
		this.sydevex$editing = false;
		// The overlap check is queued on f_96541_ instead of running here, so it runs after this
		// init tail; render keeps retrying until a shift happens.
		if (this.f_96541_ != null) {
			this.f_96541_.execute(this::sydevex$avoidSortButtonOverlap);
		}
	}

	@Unique
	private void sydevex$avoidSortButtonOverlap() {
		// Bails out once shifted or before init has created the buttons; render calls this every
		// frame while the mode is not NONE.
		if (this.sydevex$shiftedForSortButton || this.sydevex$renameButton == null || this.sydevex$settingsButton == null) {
			return;
		}
		// SIDE controls placed left of the GUI are away from the top-right corner, so there is
		// nothing to avoid.
		if (this.sydevex$uiMode == RenameUiMode.SIDE && this.sydevex$renameButton.m_252754_() < this.f_97735_) {
			return;
		}
		if (!this.sydevex$cornerHasForeignSortButton()) {
			return;
		}

		// All controls, shown or hidden, move by the same 18, so the pairs that share a slot stay
		// aligned.
		this.sydevex$renameButton.m_252865_(this.sydevex$renameButton.m_252754_() - SYDEVEX$SORT_AVOID_SHIFT);
		this.sydevex$settingsButton.m_252865_(this.sydevex$settingsButton.m_252754_() - SYDEVEX$SORT_AVOID_SHIFT);
		if (this.sydevex$confirmButton != null) {
			this.sydevex$confirmButton.m_252865_(this.sydevex$confirmButton.m_252754_() - SYDEVEX$SORT_AVOID_SHIFT);
		}
		if (this.sydevex$cancelButton != null) {
			this.sydevex$cancelButton.m_252865_(this.sydevex$cancelButton.m_252754_() - SYDEVEX$SORT_AVOID_SHIFT);
		}
		// Only TITLE mode narrows the field, pulling its right edge back with the moved buttons,
		// and never below 40: 126 becomes 108, 50 becomes 40.
		if (this.sydevex$nameField != null && this.sydevex$uiMode == RenameUiMode.TITLE) {
			final int newWidth = Math.max(40, this.sydevex$nameField.m_5711_() - SYDEVEX$SORT_AVOID_SHIFT);
			this.sydevex$nameField.m_93674_(newWidth);
		}
		this.sydevex$shiftedForSortButton = true;
	}

	@Unique
	private boolean sydevex$cornerHasForeignSortButton() {
		// The probe zone spans from 24 left of f_97735_ + f_97726_ to 6 right of it, and 4 beyond
		// the rename button's top and bottom; e.g. with that sum at 276 and rename at y 10 with
		// height 12, the zone is x 252 to 282, y 6 to 26.
		final int zoneLeft = this.f_97735_ + this.f_97726_ - 24;
		final int zoneRight = this.f_97735_ + this.f_97726_ + 6;
		final int zoneTop = this.sydevex$renameButton.m_252907_() - 4;
		final int zoneBottom = this.sydevex$renameButton.m_252907_() + this.sydevex$renameButton.m_93694_() + 4;

		for (final GuiEventListener child : this.m_6702_()) {
			// Only widgets with f_93624_ set count, and the five Sydevex controls are skipped, so
			// the rename button inside the zone never matches itself.
			if (!(child instanceof AbstractWidget widget) || !widget.f_93624_) {
				continue;
			}
			if (widget == this.sydevex$renameButton || widget == this.sydevex$settingsButton
				|| widget == this.sydevex$confirmButton || widget == this.sydevex$cancelButton
				|| widget == this.sydevex$nameField) {
				continue;
			}

			// Strict rectangle overlap: a widget that only touches a zone edge does not count.
			final boolean inCorner = widget.m_252754_() < zoneRight
				&& widget.m_252754_() + widget.m_5711_() > zoneLeft
				&& widget.m_252907_() < zoneBottom
				&& widget.m_252907_() + widget.m_93694_() > zoneTop;
			if (!inCorner) {
				continue;
			}

			// The first overlapping widget that passes the sort heuristic ends the search.
			if (sydevex$looksLikeSortControl(widget)) {
				return true;
			}
		}
		return false;
	}

	@Unique
	private static boolean sydevex$looksLikeSortControl(final AbstractWidget widget) {
		// Looks for "sort" in the widget's message first, then in its full or simple class name,
		// then in its tooltip's class name.
		if (sydevex$componentLooksLikeSort(widget.m_6035_())) {
			return true;
		}
		// Locale.ROOT keeps the lowercasing the same whatever the user's locale is.
		final String className = widget.getClass().getName().toLowerCase(Locale.ROOT);
		final String simpleName = widget.getClass().getSimpleName().toLowerCase(Locale.ROOT);
		if (className.contains("sort") || simpleName.contains("sort")) {
			return true;
		}
		final Tooltip tooltip = widget.m_278622_();
		if (tooltip != null) {
			final String tipClass = tooltip.getClass().getName().toLowerCase(Locale.ROOT);
			if (tipClass.contains("sort")) {
				return true;
			}
		}
		return false;
	}

	@Unique
	private static boolean sydevex$componentLooksLikeSort(final Component component) {
		if (component == null) {
			return false;
		}
		// Checks the resolved text, then the translation key when the contents are
		// TranslatableContents, then recurses into each m_7360_() child, so a matching key is
		// found even when the translated text lacks the word.
		final String text = component.getString().toLowerCase(Locale.ROOT);
		if (text.contains("sort")) {
			return true;
		}
		if (component.m_214077_() instanceof TranslatableContents translatable) {
			final String key = translatable.m_237508_().toLowerCase(Locale.ROOT);
			if (key.contains("sort")) {
				return true;
			}
		}
		for (final Component sibling : component.m_7360_()) {
			if (sydevex$componentLooksLikeSort(sibling)) {
				return true;
			}
		}
		return false;
	}

	@Unique
	private void sydevex$openSettings() {
		// No-op when f_96541_ is null; otherwise the settings screen is given this screen.
		if (this.f_96541_ == null) {
			return;
		}
		this.f_96541_.m_91152_(new SydevexSettingsScreen(this));
	}

	@Unique
	private void sydevex$startEditing() {
		// Ignored without controls or while already editing, so a second click cannot re-seed the
		// field.
		if (this.sydevex$uiMode == RenameUiMode.NONE || this.sydevex$editing) {
			return;
		}

		this.sydevex$editing = true;
		this.sydevex$renameButton.f_93624_ = false;
		this.sydevex$renameButton.f_93623_ = false;
		if (this.sydevex$settingsButton != null) {
			this.sydevex$settingsButton.f_93624_ = false;
			this.sydevex$settingsButton.f_93623_ = false;
		}

		// Seeds the field with the current name, enables it with the calls that stopEditing
		// undoes, and passes it to m_7522_.
		this.sydevex$nameField.m_94144_(this.sydevex$storageEntityName());
		this.sydevex$nameField.m_94201_();
		this.sydevex$nameField.m_94208_(this.sydevex$nameField.m_94207_());
		this.sydevex$nameField.m_94194_(true);
		this.sydevex$nameField.m_94186_(true);
		this.m_7522_(this.sydevex$nameField);
		this.sydevex$nameField.m_93692_(true);

		// In the title-row and left-side layouts, confirm and cancel appear in the slots just
		// vacated by settings and rename.
		this.sydevex$confirmButton.f_93624_ = true;
		this.sydevex$confirmButton.f_93623_ = true;
		this.sydevex$cancelButton.f_93624_ = true;
		this.sydevex$cancelButton.f_93623_ = true;
	}

	@Unique
	private void sydevex$confirmRename() {
		if (!this.sydevex$editing) {
			return;
		}
		final BlockPos pos = SydevexClient.getLastStoragePos();
		// Without a storage position the edit is closed and nothing is sent.
		if (pos == null) {
			this.sydevex$stopEditing();
			return;
		}

		final String rawName = this.sydevex$nameField.m_94155_();
		// The text goes to the server as typed; only the local title and caches use the cleaned
		// form.
		SydevexClientNetworking.sendRenameStorage(pos, rawName);
		((ScreenAccessor) this).sydevex$setTitle(this.sydevex$resolveDisplayName(rawName));
		this.sydevex$applyLocalCustomName(pos, rawName);
		this.sydevex$stopEditing();
	}

	@Unique
	private void sydevex$applyLocalCustomName(final BlockPos pos, final String rawName) {
		// Skips when f_96541_ or its level is null, or when RenameableStorage does not treat the
		// block entity at pos as renameable.
		if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
			return;
		}
		final var level = this.f_96541_.f_91073_;
		final BlockEntity blockEntity = level.m_7702_(pos);
		if (blockEntity == null || !RenameableStorage.isRenameable(blockEntity)) {
			return;
		}
		String cleaned = rawName == null ? "" : rawName.replace('\u00A7', ' ').strip();
		if (cleaned.length() > Sydevex.MAX_CHEST_NAME_LENGTH) {
			cleaned = cleaned.substring(0, Sydevex.MAX_CHEST_NAME_LENGTH);
		}
		final Component customName = cleaned.isEmpty() ? null : Component.m_237113_(cleaned);
		ClientStorageNames.applyToStorageAndPartner(level, pos, blockEntity, customName);
		ClientOfflineNames.remember(level, pos, blockEntity, customName);
	}

	@Unique
	private void sydevex$restoreLocalTitle() {
		final BlockPos pos = SydevexClient.getLastStoragePos();
		// Leaves the title untouched unless a local source yields a non-blank name.
		if (pos == null || this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
			return;
		}
		final BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(pos);
		final Component customName = this.sydevex$resolveLocalCustomName(pos, blockEntity);
		if (customName == null || customName.getString().isBlank()) {
			return;
		}
		// Renameable block entities get the name applied together with their partner; otherwise
		// only the name cache at pos is set.
		if (blockEntity != null && RenameableStorage.isRenameable(blockEntity)) {
			ClientStorageNames.applyToStorageAndPartner(this.f_96541_.f_91073_, pos, blockEntity, customName);
		} else {
			ClientStorageNames.set(this.f_96541_.f_91073_, pos, customName);
		}
		((ScreenAccessor) this).sydevex$setTitle(customName);
	}

	@Unique
	@Nullable
	private Component sydevex$resolveLocalCustomName(final BlockPos pos, @Nullable final BlockEntity blockEntity) {
		// Callers must have checked f_96541_ and its f_91073_ for null, as both are dereferenced
		// here unchecked. Sources are tried in order: the block entity's own name, the cache at
		// pos, the cache at the style position when it differs from pos, then the cache at the
		// double-chest partner, skipping blank names each time.
		if (blockEntity != null) {
			final Component fromEntity = RenameableStorage.getCustomName(blockEntity);
			if (fromEntity != null && !fromEntity.getString().isBlank()) {
				return fromEntity;
			}
		}

		Component cached = ClientStorageNames.get(this.f_96541_.f_91073_, pos);
		if (cached != null && !cached.getString().isBlank()) {
			return cached;
		}

		if (blockEntity != null) {
			final BlockPos stylePos = RenameableStorage.resolveStylePos(blockEntity);
			if (!stylePos.equals(pos)) {
				cached = ClientStorageNames.get(this.f_96541_.f_91073_, stylePos);
				if (cached != null && !cached.getString().isBlank()) {
					return cached;
				}
			}

			final BlockPos partnerPos = RenameableStorage.doubleChestPartnerPos(blockEntity);
			if (partnerPos != null) {
				cached = ClientStorageNames.get(this.f_96541_.f_91073_, partnerPos);
				if (cached != null && !cached.getString().isBlank()) {
					return cached;
				}
			}
		}

		return null;
	}

	@Unique
	private String sydevex$storageEntityName() {
		// Prefill order is the block entity's name, the cached name, the current title unless it
		// is a default one, then the translated container.chest text; unlike the lookup above, a
		// blank name from the first two is returned as is.
		final BlockPos pos = SydevexClient.getLastStoragePos();
		if (pos != null && this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
			final var level = this.f_96541_.f_91073_;
			final Component customName = RenameableStorage.getCustomName(level.m_7702_(pos));
			if (customName != null) {
				return customName.getString();
			}

			final Component cached = ClientStorageNames.get(level, pos);
			if (cached != null) {
				return cached.getString();
			}
		}

		if (this.f_96539_ != null) {
			final String titleText = this.f_96539_.getString();
			if (!titleText.isBlank() && !this.sydevex$isDefaultStorageTitle(titleText)) {
				return titleText;
			}
		}

		return Component.m_237115_("container.chest").getString();
	}

	@Unique
	private boolean sydevex$isDefaultStorageTitle(final String titleText) {
		// A title counts as default when it matches the translated chest or double chest text, or
		// the name reached from the block entity at pos, so a stock title is not offered as a
		// custom name.
		if (titleText.equals(Component.m_237115_("container.chest").getString())
			|| titleText.equals(Component.m_237115_("container.chestDouble").getString())) {
			return true;
		}
		final BlockPos pos = SydevexClient.getLastStoragePos();
		if (pos != null && this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
			final BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(pos);
			if (blockEntity != null && titleText.equals(blockEntity.m_58900_().m_60734_().m_49954_().getString())) {
				return true;
			}
		}
		return false;
	}

	@Unique
	private Component sydevex$resolveDisplayName(final String rawName) {
		// Same cleaning as applyLocalCustomName; an empty result falls back to a default title
		// instead of a literal.
		String cleaned = rawName == null ? "" : rawName.replace('\u00A7', ' ').strip();
		if (cleaned.isEmpty()) {
			final BlockPos pos = SydevexClient.getLastStoragePos();
			if (pos != null && this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
				final BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(pos);
				if (blockEntity != null) {
					return blockEntity.m_58900_().m_60734_().m_49954_();
				}
			}

			// Without a block entity, a ChestMenu whose m_39261_().m_6643_() exceeds 27 gets the
			// double title: 54 picks container.chestDouble, 27 picks container.chest.
			final boolean doubleChest = this.f_97732_ instanceof ChestMenu chestMenu
				&& chestMenu.m_39261_().m_6643_() > 27;
			return Component.m_237115_(doubleChest ? "container.chestDouble" : "container.chest");
		}
		if (cleaned.length() > Sydevex.MAX_CHEST_NAME_LENGTH) {
			cleaned = cleaned.substring(0, Sydevex.MAX_CHEST_NAME_LENGTH);
		}
		return Component.m_237113_(cleaned);
	}

	@Unique
	private void sydevex$cancelEditing() {
		// Cancel only restores the buttons; nothing is sent and the title stays as it was.
		this.sydevex$stopEditing();
	}

	@Unique
	private void sydevex$stopEditing() {
		// Reverses startEditing; each control is null-checked, so it can run even when init built
		// no controls.
		this.sydevex$editing = false;

		if (this.sydevex$nameField != null) {
			this.sydevex$nameField.m_94194_(false);
			this.sydevex$nameField.m_94186_(false);
			this.sydevex$nameField.m_93692_(false);
		}

		if (this.sydevex$confirmButton != null) {
			this.sydevex$confirmButton.f_93624_ = false;
			this.sydevex$confirmButton.f_93623_ = false;
		}

		if (this.sydevex$cancelButton != null) {
			this.sydevex$cancelButton.f_93624_ = false;
			this.sydevex$cancelButton.f_93623_ = false;
		}

		if (this.sydevex$renameButton != null) {
			this.sydevex$renameButton.f_93624_ = true;
			this.sydevex$renameButton.f_93623_ = true;
		}

		if (this.sydevex$settingsButton != null) {
			this.sydevex$settingsButton.f_93624_ = true;
			this.sydevex$settingsButton.f_93623_ = true;
		}

		// Clears the focused child, so key presses stop reaching the field.
		this.m_7522_(null);
	}

	@Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
	private void sydevex$handleRenameKeys(final int keyCode, final int scanCode, final int modifiers,
		final CallbackInfoReturnable<Boolean> cir) {
		// Only while editing; otherwise keys fall through to the normal keyPressed.
		if (!this.sydevex$editing || this.sydevex$nameField == null) {
			return;
		}

		// 257 and 335 confirm and 256 cancels; setting a return value on this cancellable HEAD
		// injection also stops the original keyPressed from running.
		if (keyCode == 257 || keyCode == 335) {
			this.sydevex$confirmRename();
			cir.setReturnValue(true);
			return;
		}

		if (keyCode == 256) {
			this.sydevex$cancelEditing();
			cir.setReturnValue(true);
			return;
		}

		// Any other key goes to the field first, and is swallowed if the field handles it or
		// m_94204_() is true, so the screen's own key handling does not act on typed text.
		if (this.sydevex$nameField.m_7933_(keyCode, scanCode, modifiers) || this.sydevex$nameField.m_94204_()) {
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "render", at = @At("HEAD"))
	private void sydevex$checkSortOverlapOnRender(
		final GuiGraphics graphics,
		final int mouseX,
		final int mouseY,
		final float partialTick,
		final CallbackInfo ci
	) {
		// Retries the corner check each frame until a shift happens, catching widgets added after
		// the queued task ran.
		if (!this.sydevex$shiftedForSortButton && this.sydevex$uiMode != RenameUiMode.NONE) {
			this.sydevex$avoidSortButtonOverlap();
		}
	}

	@Inject(method = "renderLabels", at = @At("HEAD"), cancellable = true)
	private void sydevex$hideTitleWhileEditing(
		final GuiGraphics graphics,
		final int mouseX,
		final int mouseY,
		final CallbackInfo ci
	) {
		// The label override applies only in TITLE mode while editing.
		if (!this.sydevex$editing || this.sydevex$uiMode != RenameUiMode.TITLE) {
			return;
		}

		// Draws just f_169604_ at f_97730_, f_97731_ and cancels, so the rest of renderLabels is
		// skipped.
		graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);
		ci.cancel();
	}
}
