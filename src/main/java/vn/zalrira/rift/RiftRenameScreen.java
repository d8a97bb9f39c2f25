/*
 * Lets a player rename an anchor and toggle its shared flag, reading the current values from the
 * anchor's block entity on the client. Toggling sends the request at once and locks the button
 * until the block entity shows the new state or 40 ticks pass. Saving sends the typed name and
 * closes. Both changes go out as RiftNetwork requests, so the screen only reflects what later
 * appears on the block entity.
 */
package vn.zalrira.rift;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/** Screen for renaming an anchor and toggling whether it is shared. */
public final class RiftRenameScreen extends Screen {
    private final BlockPos origin;
    private EditBox input;
    private Button shareButton;
    private boolean shared;
    private int pendingTicks;

    public RiftRenameScreen(BlockPos origin) {
        super(Component.m_237115_("screen.hwzarift.manage"));
        this.origin = origin;
    }

    /**
     * Returns null when no level is loaded or the block entity at origin is not an anchor.
     */
    private RiftAnchorBlockEntity anchor() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level != null && level.m_7702_(origin) instanceof RiftAnchorBlockEntity be ? be : null;
    }

    private Component shareLabel() {
        return Component.m_237115_(shared ? "screen.hwzarift.share_on" : "screen.hwzarift.share_off");
    }

    @Override
    protected void m_7856_() {
        // x is 110 left of half f_96543_, so the 220-wide widgets are centred on that midpoint.
        int x = f_96543_ / 2 - 110;
        int y = f_96544_ / 2 - 43;
        RiftAnchorBlockEntity be = anchor();
        // Without an anchor the toggle starts as not shared and the name field starts empty.
        shared = be != null && be.shared();
        pendingTicks = 0;

        input = new EditBox(f_96547_, x, y, 220, 22, Component.m_237115_("screen.hwzarift.rename_field"));
        input.m_94199_(28);
        if (be != null) input.m_94144_(be.anchorName());
        m_142416_(input);
        m_264313_(input);

        // The label flips before the server answers, and pendingTicks plus the disabled state
        // block repeated toggles while the request is pending.
        shareButton = m_142416_(Button.m_253074_(shareLabel(), button -> {
            shared = !shared;
            pendingTicks = 40;
            button.m_93666_(shareLabel());
            button.f_93623_ = false;
            RiftNetwork.requestSharing(origin, shared);
        }).m_252987_(x, y + 29, 220, 21).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("screen.hwzarift.save"), button -> save())
                .m_252987_(x, y + 61, 106, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.hwzarift.cancel"), button -> m_7379_())
                .m_252987_(x + 114, y + 61, 106, 20).m_253136_());
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        RiftAnchorBlockEntity be = anchor();
        // With no anchor the button is left as it is, so a pending toggle stays disabled.
        if (be == null || shareButton == null) return;
        // Keep the share button disabled until the anchor reflects the request or the wait runs out.
        if (pendingTicks > 0) {
            pendingTicks--;
            // Ends the wait early once the anchor matches the requested value.
            if (be.shared() == shared) pendingTicks = 0;
        }
        // This branch also runs on every tick with nothing pending, so the label keeps following
        // the anchor. If 40 ticks pass with no change, the label reverts to the anchor's actual
        // value.
        if (pendingTicks == 0) {
            shared = be.shared();
            shareButton.f_93623_ = true;
            shareButton.m_93666_(shareLabel());
        }
    }

    private void save() {
        // Blank names are never sent, but the screen closes either way.
        if (input != null && !input.m_94155_().isBlank()) RiftNetwork.requestRename(origin, input.m_94155_());
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws a dimming backdrop and a 250 by 131 panel with a 2-pixel top strip; super runs
        // last so the widgets draw on top.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x34090819);
        int x = f_96543_ / 2 - 125;
        int y = f_96544_ / 2 - 72;
        graphics.m_280509_(x, y, x + 250, y + 131, 0xE0180D30);
        graphics.m_280509_(x, y, x + 250, y + 2, 0xD0A078FF);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, y + 10, 0xD5B7FF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
