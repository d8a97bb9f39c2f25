// Stand-in for Minecraft's Direction.
package net.minecraft.core;

public enum Direction {
    DOWN(-1, 0, -1, 0), UP(-1, 0, 1, 0), NORTH(2, 0, 0, -1), SOUTH(0, 0, 0, 1), WEST(1, -1, 0, 0), EAST(3, 1, 0, 0);

    private final int data2d, stepX, stepZ;
    final int stepY;

    Direction(int data2d, int stepX, int stepY, int stepZ) { this.data2d = data2d; this.stepX = stepX; this.stepY = stepY; this.stepZ = stepZ; }

    public int m_122416_() { return data2d; }
    public int m_122429_() { return stepX; }
    public int m_122431_() { return stepZ; }
    public float m_122435_() { return (data2d & 3) * 90; }
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    public static Direction m_122364_(double yaw) {
        int index = (int) Math.floor(yaw / 90.0D + 0.5D) & 3;
        return index == 0 ? SOUTH : index == 1 ? WEST : index == 2 ? NORTH : EAST;
    }
}
