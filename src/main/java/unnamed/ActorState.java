package unnamed;

public class ActorState {
   public byte typeCode;
   public byte state;
   public int timerA;
   public int timerB;
   public int targetId;
   public int pendingId;
   public int counter;
   public String label;
   final MenuView owner;
   public int parentId;
   public int flags;
   public byte prevType;
   public int childCount;

   public ActorState(MenuView owner) {
      this.owner = owner;
      this.reset();
   }

   /**
    * Identifier fields reset to -1, meaning none, and counters reset to 0. The constructor calls
    * this, so new and recycled instances start out the same.
    */
   public void reset() {
      this.label = null;
      this.state = 0;
      this.typeCode = 0;
      this.prevType = -1;
      this.targetId = -1;
      this.pendingId = -1;
      this.counter = 0;
      this.parentId = -1;
      this.childCount = 0;
      this.timerA = -1;
      this.timerB = -1;
      this.flags = 0;
   }
}
