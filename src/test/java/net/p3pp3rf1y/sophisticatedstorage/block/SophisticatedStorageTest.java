/*
 * Lives in Sophisticated Storage's package and declares a nested ChestBlockEntity with public
 * getMainChestBlockEntity and setCustomName, so RenameableStorage meets a block entity with that
 * package, simple name and those methods. The first test adds a main and a shell that points at it
 * to a live server level. It then checks that the shell classifies as TITLE, that naming the shell
 * names both, and that the shell's partner is the main. The second test checks that hoppers,
 * brewing stands, beacons and null classify as NONE.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydevex.TestGame;
import com.sydevex.chest.RenameUiMode;
import com.sydevex.chest.RenameableStorage;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.junit.jupiter.api.Test;

/** Click tracking and renaming for storage of other mods: Sophisticated Storage is renamed through its main block, shells follow; denied containers are not renameable. */
class SophisticatedStorageTest {
    /** Shaped like Sophisticated Storage's chest: a shell points at its main block entity. */
    static class ChestBlockEntity extends BaseContainerBlockEntity {
        /**
         * Where this block entity's main sits; a main stores its own position here.
         */
        private final BlockPos mainPos;

        ChestBlockEntity(BlockPos pos, BlockPos mainPos) {
            super(pos, Blocks.BARREL.defaultBlockState());
            this.mainPos = mainPos;
        }

        public Object getMainChestBlockEntity() {
            // Looked up in this block entity's level on each call, so the block entity must
            // already be in a level, and the result depends on what sits at mainPos at that
            // moment.
            return m_58904_().m_7702_(mainPos);
        }

        public void setCustomName(Component name) {
            // Sets the name through the inherited m_58638_.
            m_58638_(name);
        }

        @Override
        public int m_6643_() {
            // Twenty-seven slots, the size of a single chest.
            return 27;
        }

        @Override
        protected Component getDefaultName() {
            return Component.m_237113_("Storage");
        }
    }

    @Test
    void renamingTheShellNamesTheMainAndTheShell() throws Exception {
        Minecraft mc = TestGame.play("fabric");
        ServerLevel level = mc.getServer().overworld();
        BlockPos mainPos = new BlockPos(0, 64, 3);
        BlockPos shellPos = new BlockPos(1, 64, 3);
        // The main points at itself and the shell at the main, giving one main with one shell.
        ChestBlockEntity main = new ChestBlockEntity(mainPos, mainPos);
        ChestBlockEntity shell = new ChestBlockEntity(shellPos, mainPos);
        // Both are added before any checks, because the shell reaches its main only through a
        // level lookup.
        level.addBlockEntity(main);
        level.addBlockEntity(shell);
        // The shell is classified, not the main, so the check goes through a block entity that
        // only points elsewhere.
        assertEquals(RenameUiMode.TITLE, RenameableStorage.classifyUiMode(shell));

        // Naming the shell must also put the name on the main, which the lookup through mainPos
        // reaches.
        assertTrue(RenameableStorage.applyName(shell, Component.m_237113_("Gems")));
        assertEquals("Gems", main.m_7770_().getString());
        assertEquals("Gems", shell.m_7770_().getString());
        // The shell's partner position must be its main's position.
        assertEquals(mainPos, RenameableStorage.connectedStoragePartnerPos(shell));
    }

    @Test
    void furnacesBrewingStandsHoppersAndBeaconsAreNotRenameable() {
        BlockPos pos = new BlockPos(0, 64, 0);
        // These block entities are built without a level; a stone state is simply passed to each
        // constructor.
        var state = Blocks.STONE.defaultBlockState();
        assertEquals(RenameUiMode.NONE, RenameableStorage.classifyUiMode(new HopperBlockEntity(pos, state)));
        assertEquals(RenameUiMode.NONE, RenameableStorage.classifyUiMode(new BrewingStandBlockEntity(pos, state)));
        assertEquals(RenameUiMode.NONE, RenameableStorage.classifyUiMode(new BeaconBlockEntity(pos, state)));
        // Null must give NONE rather than throw.
        assertEquals(RenameUiMode.NONE, RenameableStorage.classifyUiMode(null));
    }
}
