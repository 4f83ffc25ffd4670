/*
 * Holds one global event state in a static volatile field shared by every caller, starting at
 * WAITING; the constants themselves carry no data.
 */
package bridaria.com.enums;

public enum DragonState {
    WAITING, SPAWNING, INPROGRESS;

    private static volatile DragonState state = WAITING;

    public static void setState(DragonState newState) {
        state = newState;
    }

    public static DragonState getState() {
        return state;
    }

    public static boolean isState(DragonState check) {
        return state == check;
    }
}
