/*
 * Client screen that lists anchor views five per page as buttons. In skill mode a row click
 * prepares the preview and asks the server to travel to that anchor. Otherwise rows are disabled
 * and the screen offers renaming via RiftRenameScreen and closing. open chooses between this
 * screen and the rename screen. Paging changes page and rebuilds every widget. Closing the screen
 * calls RiftMenuPreview.finish.
 */
package vn.zalrira.rift;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public final class RiftSelectScreen extends Screen {
    private final BlockPos origin;
    private final boolean skill;
    /**
     * Shown in the order received; paging indexes straight into this list.
     */
    private final List<RiftNetwork.AnchorView> entries;
    /**
     * Zero-based, and it survives rebuilds because m_7856_ lays out rows from it.
     */
    private int page = 0;
    private static final int PER_PAGE = 5;

    private RiftSelectScreen(BlockPos origin, boolean skill,
                             List<RiftNetwork.AnchorView> entries) {
        super(Component.m_237115_("screen.hwzarift.title"));
        this.origin = origin;
        this.skill = skill;
        this.entries = entries;
    }

    /**
     * When rename is true, skill and entries are ignored and the rename screen for origin opens.
     */
    public static void open(BlockPos origin, boolean rename, boolean skill,
                            List<RiftNetwork.AnchorView> entries) {
        if (rename) {
            Minecraft.m_91087_().m_91152_(new RiftRenameScreen(origin));
        } else {
            Minecraft.m_91087_().m_91152_(
                    new RiftSelectScreen(origin, skill, entries));
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int left = f_96543_ / 2 - 140;
        int top = f_96544_ / 2 - 85;

        // Covers indices from page*5 up to the list end, so page 1 with 7 entries shows indices 5
        // and 6.
        for (int i = page * PER_PAGE; i < Math.min((page + 1) * PER_PAGE, entries.size()); i++) {
            RiftNetwork.AnchorView entry = entries.get(i);
            String dim = entry.dimension().m_135815_();
            // Anchors the player does not own get the translated shared tag as a prefix. The
            // dimension shows only the path of its id.
            String title = (entry.owned()
                    ? ""
                    : Component.m_237115_("screen.hwzarift.shared_tag").getString() + " ")
                    + entry.name() + " • " + dim + " ("
                    + entry.pos().m_123341_() + ", " + entry.pos().m_123342_() + ", "
                    + entry.pos().m_123343_() + ")";
            // The title is cut with m_92834_ to a width of 255 before it becomes the label.
            Button row = m_142416_(Button.m_253074_(
                    Component.m_237113_(Minecraft.m_91087_().f_91062_.m_92834_(title, 255)),
                    button -> {
                        if (skill) {
                            RiftMenuPreview.prepareTravel();
                            RiftNetwork.requestSkillTravel(entry.id());
                        } else {
                            RiftMenuPreview.finish();
                        }
                        // Closing with m_91152_(null) skips the overridden m_7379_, so
                        // RiftMenuPreview.finish does not run right after prepareTravel.
                        if (f_96541_ != null) {
                            f_96541_.m_91152_(null);
                        }
                    }).m_252987_(left, top + (i % PER_PAGE) * 25, 280, 21).m_253136_());
            // Rows are active only in skill mode, so outside it the click handler cannot run.
            row.f_93623_ = skill;
        }

        Button prev = m_142416_(Button.m_253074_(Component.m_237113_("<"), btn -> {
            page--;
            m_232761_();
        }).m_252987_(left, top + 133, 35, 20).m_253136_());
        prev.f_93623_ = page > 0;
        Button next = m_142416_(Button.m_253074_(Component.m_237113_(">"), btn -> {
            page++;
            m_232761_();
        }).m_252987_(left + 245, top + 133, 35, 20).m_253136_());
        // With 10 entries on page 1, (1+1)*5 is not below 10, so next is disabled.
        next.f_93623_ = (page + 1) * PER_PAGE < entries.size();

        // The rename button exists only outside skill mode.
        if (!skill) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.hwzarift.rename"),
                    btn -> f_96541_.m_91152_(new RiftRenameScreen(origin)))
                    .m_252987_(left + 40, top + 133, 158, 20).m_253136_());
        }
        m_142416_(Button.m_253074_(Component.m_237115_("screen.hwzarift.close"), btn -> m_7379_())
                .m_252987_(left + 75, top + 158, 130, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = f_96543_ / 2 - 157;
        int y = f_96544_ / 2 - 114;
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x34090819);
        graphics.m_280509_(x, y, x + 314, y + 218, 0xD9180D30);
        graphics.m_280509_(x, y, x + 314, y + 2, 0xCCB677FF);
        graphics.m_280509_(x, y + 216, x + 314, y + 218, 0xBB3ACDFF);
        graphics.m_280509_(x, y, x + 2, y + 218, 0xAAA753EC);
        graphics.m_280509_(x + 312, y, x + 314, y + 218, 0xAAA753EC);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 106, 0xD5B7FF);
        if (entries.isEmpty()) {
            graphics.m_280653_(f_96547_,
                    Component.m_237115_("screen.hwzarift.empty"),
                    f_96543_ / 2, f_96544_ / 2 - 95, 0xCABEF0);
        }

        // The page total is ceiling division with a floor of 1. For example, 11 entries give 3
        // pages and an empty list shows 1.
        graphics.m_280653_(f_96547_,
                Component.m_237110_("screen.hwzarift.page",
                        page + 1, Math.max(1, (entries.size() + PER_PAGE - 1) / PER_PAGE)),
                f_96543_ / 2 + 72, f_96544_ / 2 + 52, 0xACABDF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        RiftMenuPreview.finish();
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
