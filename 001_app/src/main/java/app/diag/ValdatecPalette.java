/*
 * Fills the editor palette with its buttons: a selection mode, one node-creation command per
 * diagram element type, and zoom out and zoom in commands, split into groups by separators. Each
 * command's node class is looked up by name the first time defineButtons needs it and is kept in a
 * static field. Each button's visible name comes from the resource bundle, except the three
 * external entries, which use fixed English names.
 */
package app.diag;

import java.util.ResourceBundle;

import app.util.NumericUtils;

import org.tigris.gef.base.CmdSetMode;
import org.tigris.gef.ui.PaletteFig;

/**
 * Palette regroupant les commandes de création des objets du schéma.
 */
public final class ValdatecPalette extends PaletteFig {

    /**
     * Shared by all palettes and loaded once with the locale from NumericUtils. getString throws
     * MissingResourceException for a missing key, which stops defineButtons part way, with only
     * the earlier buttons added.
     */
    private static ResourceBundle messages;

    static {
        messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    }

    /**
     * Caches for each type, filled on first use by defineButtons. A null field means the class has
     * not been looked up yet.
     */
    private static Class modeSelectClass;
    private static Class textNodeClass;
    private static Class processPointClass;
    private static Class exchangeClass;
    private static Class compressionClass;
    private static Class expansionClass;
    private static Class combustionClass;
    private static Class throttleClass;
    private static Class mixerClass;
    private static Class dividerClass;
    private static Class separatorClass;
    private static Class balanceClass;
    private static Class utilityClass;
    private static Class externalClass;
    private static Class externalMixerClass;
    private static Class externalDividerClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked error, so
     * the inline lookups in defineButtons need no try blocks. A node class that cannot be found
     * fails when the palette is built.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Each command is built, named with setName and then added. Buttons appear in the order of the
     * add calls, with addSeparator marking the breaks between groups.
     */
    public final void defineButtons() {

        // The select command switches the editor to the ModeSelectValdatec mode class instead of
        // creating a node.
        CmdSetMode cmdsetmode = new CmdSetMode(ValdatecPalette.modeSelectClass == null ? (ValdatecPalette.modeSelectClass = ValdatecPalette.loadClass("app.diag.ModeSelectValdatec")) : ValdatecPalette.modeSelectClass, "Select");
        cmdsetmode.setName(ValdatecPalette.messages.getString("Select_"));
        add(cmdsetmode);
        // Every node command follows the same pattern: use the cached class if it is set,
        // otherwise load it by name and store it, then build the command from it.
        CmdCreateNodeOfClass cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.textNodeClass == null ? (ValdatecPalette.textNodeClass = ValdatecPalette.loadClass("app.diag.TextNode")) : ValdatecPalette.textNodeClass, "comment");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("comment"));
        add(cmdcreatenodeofclass);
        addSeparator();
        // TPNode is also the class that DiagramModel.connectWithConfirm inserts between two
        // confirmed nodes, so the user can place the same kind of point by hand.
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.processPointClass == null ? (ValdatecPalette.processPointClass = ValdatecPalette.loadClass("app.diag.TPNode")) : ValdatecPalette.processPointClass, "processpoint");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("transfoPoint"));
        add(cmdcreatenodeofclass);
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.exchangeClass == null ? (ValdatecPalette.exchangeClass = ValdatecPalette.loadClass("app.diag.ExchNode")) : ValdatecPalette.exchangeClass, "exchange");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("echange"));
        add(cmdcreatenodeofclass);
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.compressionClass == null ? (ValdatecPalette.compressionClass = ValdatecPalette.loadClass("app.diag.ComprNode")) : ValdatecPalette.compressionClass, "compression");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("compression"));
        add(cmdcreatenodeofclass);
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.expansionClass == null ? (ValdatecPalette.expansionClass = ValdatecPalette.loadClass("app.diag.ExpanNode")) : ValdatecPalette.expansionClass, "expansion");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("detente"));
        add(cmdcreatenodeofclass);
        // CombNode is the node whose own port ConnectableNode.canConnectTo routes through a
        // confirmed transformation point.
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.combustionClass == null ? (ValdatecPalette.combustionClass = ValdatecPalette.loadClass("app.diag.CombNode")) : ValdatecPalette.combustionClass, "combustion");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("combustion"));
        add(cmdcreatenodeofclass);
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.throttleClass == null ? (ValdatecPalette.throttleClass = ValdatecPalette.loadClass("app.diag.ThrottleNode")) : ValdatecPalette.throttleClass, "throttling");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("laminage"));
        add(cmdcreatenodeofclass);
        addSeparator();
        // Mixer, divider and separator form one group. A direct link from a ConnectableNode to any
        // of these becomes a confirmed link through a transformation point.
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.mixerClass == null ? (ValdatecPalette.mixerClass = ValdatecPalette.loadClass("app.diag.MixerNode")) : ValdatecPalette.mixerClass, "mixer");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("melangeur"));
        add(cmdcreatenodeofclass);
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.dividerClass == null ? (ValdatecPalette.dividerClass = ValdatecPalette.loadClass("app.diag.DividerNode")) : ValdatecPalette.dividerClass, "divider");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("diviseur"));
        add(cmdcreatenodeofclass);
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.separatorClass == null ? (ValdatecPalette.separatorClass = ValdatecPalette.loadClass("app.diag.SeparatorNode")) : ValdatecPalette.separatorClass, "separator");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("separateur"));
        add(cmdcreatenodeofclass);
        addSeparator();
        // Balance and utility entries. UtilityNode is the owner type for which UtilityFig binds
        // its indicator.
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.balanceClass == null ? (ValdatecPalette.balanceClass = ValdatecPalette.loadClass("app.diag.BalanceNode")) : ValdatecPalette.balanceClass, "balance");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("Bilan"));
        add(cmdcreatenodeofclass);
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.utilityClass == null ? (ValdatecPalette.utilityClass = ValdatecPalette.loadClass("app.diag.UtilityNode")) : ValdatecPalette.utilityClass, "utility");
        cmdcreatenodeofclass.setName(ValdatecPalette.messages.getString("utilite"));
        add(cmdcreatenodeofclass);
        addSeparator();
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.externalClass == null ? (ValdatecPalette.externalClass = ValdatecPalette.loadClass("app.diag.ExternalNode")) : ValdatecPalette.externalClass, "external");
        // The external entries use literal English names instead of bundle keys, so they stay the
        // same in every locale.
        cmdcreatenodeofclass.setName("external process");
        add(cmdcreatenodeofclass);
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.externalMixerClass == null ? (ValdatecPalette.externalMixerClass = ValdatecPalette.loadClass("app.diag.ExternalMixerNode")) : ValdatecPalette.externalMixerClass, "ext_mixer");
        cmdcreatenodeofclass.setName("external mixer");
        add(cmdcreatenodeofclass);
        cmdcreatenodeofclass = new CmdCreateNodeOfClass(ValdatecPalette.externalDividerClass == null ? (ValdatecPalette.externalDividerClass = ValdatecPalette.loadClass("app.diag.ExternalDividerNode")) : ValdatecPalette.externalDividerClass, "ext_divider");
        cmdcreatenodeofclass.setName("external divider");
        add(cmdcreatenodeofclass);
        addSeparator();
        // The zoom commands come last, each with a localized name. They hold no node class and
        // need no lookup.
        ZoomOutCmd zoomoutcmd = new ZoomOutCmd("zoomAr");
        zoomoutcmd.setName(messages.getString("zoom_arriere"));
        add(zoomoutcmd);
        ZoomInCmd zoomincmd = new ZoomInCmd("zoomAv");
        zoomincmd.setName(messages.getString("zoom_avant"));
        add(zoomincmd);
        addSeparator();
    }
}
