/*
 * A touch-driven chase game drawn as a Processing sketch. draw() runs once per frame and uses the
 * shared level field to pick a screen: 0 is the menu, 1 is play, -1 is game over and -2 is the
 * instructions. During play the hero steps toward the last touch point, and enemies wander until
 * they come within 300 px, then chase it. Each gold pickup adds 100 points and one more enemy,
 * while touching any enemy ends the run and trims the enemy list back to one. Sizes are in dp
 * times scale, so setup must set scale before building the inner objects, whose field initializers
 * read it.
 */
package com.drasano.goldnuggetrush;

import android.util.DisplayMetrics;

import java.util.ArrayList;

import processing.core.PApplet;

public class invaders3 extends PApplet {

   /**
    * Starts with the single enemy from setup and grows by one per gold collected; levelLose
    * removes every enemy but index 0.
    */
   ArrayList<Enemy> elist = new ArrayList<Enemy>();
   Player hero;
   /**
    * Pixels per dp: a densityDpi of 480 gives 3, so the hero radius scale*35/2 becomes 52.5 px.
    */
   float scale;
   Enemy enemy;
   Gold gold;
   int level = 0;
   /**
    * Counts game-over frames with no touch; draw zeroes it on every play frame, so a finger still
    * down from play cannot trigger the menu tap.
    */
   int levelTicks = 0;
   int tempCounter = 0;
   Score scoreboard;
   float densityDpi;
   int startTime;
   Time time;

   @Override
   public void setup() {
      orientation(LANDSCAPE);
      DisplayMetrics metrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
      densityDpi = metrics.densityDpi;
      scale = (densityDpi / 160);
      startTime = millis();
      // The hero is built first because the Enemy constructor places the enemy relative to the
      // hero's position.
      hero = new Player();
      enemy = new Enemy(hero);
      gold = new Gold();
      scoreboard = new Score();
      time = new Time();
      elist.add(enemy);

   }


   class Player {
      Player target;
      float playerx;
      float playery;
      public float x = 0;
      /**
       * Starts at the left edge, 80 dp above the bottom of the display.
       */
      public float y = displayHeight-(scale*80);
      float r = scale*35/2;
      float yspeed = scale*4;
      float xspeed = scale*4;

      public void display(float shrink) {
         ellipseMode(RADIUS);
         stroke(0,255,0);
         fill(0);
         // The radius shrinks by shrink dp; level1 passes 0, so the full radius is drawn.
         ellipse(x,y, (r-(scale*shrink)), (r-(shrink*scale)));

      }

      public float getX() {
         return x;
      }

      public float getY() {
         return y;
      }

      /**
       * Steps a fixed amount on each axis toward the touch point every frame. Because Processing
       * keeps the last mouseX and mouseY after a lift, the hero keeps heading to the last touch.
       * Once it arrives it alternates one step either side, since the >= branch moves it past the
       * target.
       */
      public void move() {
         playerx = mouseX;
         playery = mouseY;
         if(playery - y >= 0) {
            y = y + yspeed;
         }
         if(playery - y < 0) {
            y = y - yspeed;
         }
         if(playerx - x >= 0) {
            x = x + xspeed;
         }
         if(playerx - x < 0) {
            x = x - xspeed;
         }


      }

      public void bounce() {
         if(x == displayWidth) {
            x = displayWidth;
         } else if (x == 0) {
            x = 0;
         }

      }

      public boolean overlaps(Enemy e) { //overlapping with an enemy or not?
         float dist_ctrCtr = dist(x,y,e.x,e.y);
         // Circles overlap when their centres are closer than the sum of the radii: at scale 3
         // that is 52.5 + 30 = 82.5 px.
         return (dist_ctrCtr < r+e.r) ? true:false;
      }

      public void reset() {
         // Centres the hero for the next run.
         y = displayHeight / 2;
         x = displayWidth / 2;
      }

   }

   class Time {
      int currentTime = 0;

      public void display() {
         // Whole seconds since startTime, by integer division: 2500 ms gives 2.
         currentTime = (millis() - startTime)/1000;
      }

      public void reset() {
         currentTime = 0;
      }
   }

   class Score {
      int score = 0;
      int highscore = 0;
      int tempScore = 0;
      public void display() {
         fill(0);
         textSize(scale*65);
         text(score, displayWidth/2, scale*100);
      }

      public void reset() {
         score = 0;
      }

      public void tempReset() {
         tempScore = 0;
         tempCounter = 0;
      }
   }


   class Gold {

      /**
       * Keeps the gold at least 10 px from the top and left edges and 100 px from the right and
       * bottom edges.
       */
      float x = random(10,displayWidth-100);
      float y = random(10,displayHeight-100);
      float r;

      Gold() {
         while(x>=displayWidth || y>=displayWidth) {
            x = random(10,displayWidth-100);
            y = random(10,displayHeight-100);
         }
         r = (scale * 20)/2;

      }

      public void display() { //put gold on the screen...
         ellipseMode(RADIUS);
         stroke(255,255,0);
         fill(255,255,0);
         ellipse(x, y, r, r);

      }

      public boolean overlaps(Player  p) { //overlapping with the player or not?
         float dist_ctrCtr = dist(x,y,p.x,p.y);
         return (dist_ctrCtr < r+p.r) ? true:false;
      }

      public void reset() {
         x = random(10,displayWidth-100);
         y = random(10,displayHeight-100);
         while(x>=displayWidth || y>=displayWidth) {
            x = random(10,displayWidth-100);
            y = random(10,displayHeight-100);
         }

      }

   }

   class Enemy {
      Player target;
      float playerx;
      float playery;
      float x;
      float y;
      float r;
      float yspeed;
      float xspeed;

      Enemy(Player p) {
         target = p;
         playerx = p.getX();
         playery = p.getY();
         // random(50, 100) + 100 puts the enemy 150 to 200 px right of and below the hero.
         x = playerx+(random(50, 100)) + 100;
         y = playery+(random(50, 100)) + 100;
         r = (scale * 20)/2;
         yspeed = scale * 1;
         xspeed = scale * 1;
      }

      public void display() { //put enemy on the screen...
         ellipseMode(RADIUS);
         stroke(255);
         fill(255,0,0);
         ellipse(x, y, r, r);

      }

      public void move(float speed) { // wander randomly, or chase the player when close
         playerx = target.getX();
         playery = target.getY();
         // Euclidean distance to the hero; at 300 px or more the enemy jitters by a random step in
         // [-10, 10) on each axis.
         if (Math.sqrt(Math.pow((playerx - x), 2) + Math.pow((playery - y), 2)) >= 300) { // if far enough from the player
            x = x + random(0, 20) - 10;
            y = y + random(0, 20) - 10;
         }
         else if (Math.sqrt(Math.pow((playerx - x), 2) + Math.pow((playery - y), 2)) < 300) { // if close enough to the player
            // Within 300 px it chases at scale px per frame on each axis, in the same step pattern
            // as Player.move.
            if (playery - y >= 0)
              y = y + yspeed;
            if (playery - y < 0)
              y = y - yspeed; 
            if (playerx - x >= 0)  
              x = x + xspeed;
            if (playerx - x < 0)
              x = x - xspeed;
         }
      }

      public void reset() {
        // A random spot on the screen, where the next game starts.
        x = (random(10, displayWidth-10)) + 20;
        y = (random(10, displayHeight-10)) + 20;
      }

   }
   
   public void introLevel() {
     // Width and height are swapped between the two axes here; the same four values are used both
     // for drawing the purple button and for its hit test below.
     float containerx = displayHeight/2;
     float containery = displayWidth/3;
     float containerwidth = displayHeight/1.4F;
     float containerheight = displayWidth/10;
     float iconwidth = scale*70;
     float iconheight = scale*70;
      strokeWeight(scale*3);
      stroke(0);
      rect(0, 0, iconwidth, iconheight, scale*20);
      
      noStroke();
      fill(0);
      textSize(scale*60);
      text("?", scale*20, scale*55); //Instructions button
      
      fill(255,255,0);
      textAlign(CENTER);
      textSize(scale*50);
      text("GOLD NUGGET RUSH!", displayWidth/2, displayHeight/6);
      
      fill(127,0,255);
      noStroke();
      rectMode(CORNER);
      rect(containerx,containery,containerwidth,containerheight,40*scale);
      
      fill(255, 255, 0);
      textAlign(displayHeight/2, displayWidth/2);
      textSize(scale*50);
      text("Start!", (displayWidth/2.4F),(displayHeight/1.5F)); //START BUTTON
      // Pressing inside the purple rectangle starts play and restarts startTime, so Time counts
      // from the start of play.
      if(((mouseX >= containerx) && (mouseX <= (containerx+containerwidth))) && ((mouseY >= containery) && (mouseY <= (containery+containerheight))) && (mousePressed == true)) {
      level = 1;
      time.reset();
      startTime = millis();
      }
      
      // A press inside the top-left square icon opens the instructions.
      if (((mouseX >= 0) && (mouseX <= (0+iconwidth))) && ((mouseY >= 0) && (mouseY <= (0+iconheight))) && mousePressed == true) {
        level = -2; //to INSTRUCTION MENU
      }
      
   }
   public void instructions() {
     background(0);
     fill(00,153,0);
     textAlign(displayHeight/2, displayWidth/2);
     textSize(scale*23);
     text("Welcome to GOLD NUGGET RUSH!", displayHeight/2, scale*53);
     fill(255);
     textSize(scale*20);
     text("Press start to play the game! You control the black circle (Hero Miner), and your goal is to get all of the gold before everyone else! Watch out, as the red circles (Enemy Miners) will try to stop you! Touch wherever on the screen you want to go, and once your score reaches 0... it's game over!", displayHeight/2, scale*100, scale*330, displayWidth);
     fill(127,0,255);
     rect(displayHeight/2, displayWidth/2, displayHeight-50, displayWidth/10,scale*20);
     
     fill(255, 255, 0);
      
     textSize(scale*25);
     text("Click HERE to return to the menu!", displayWidth/3.1F, displayHeight-(scale*30));
     
     // A press in the bottom fifth returns to the menu: with a height of 1080, any y of 864 or
     // more counts.
     if(mousePressed && (mouseX >= 0 && mouseX <= displayWidth && mouseY >= displayHeight/1.25 && mouseY <= displayHeight)) {
       level = 0;
     }
     
   }
   
   /**
    * Draws and moves the hero first, then handles each enemy in turn. The loop re-reads
    * elist.size(), so an enemy added for gold is also drawn and moved in the same frame.
    */
   public void level1() {
     
      time.display();
      gold.display(); //display gold object...
      hero.display(0); //display hero object...
      hero.move(); //make hero move...
      hero.bounce();
      for (int i=0; i < elist.size(); i++) {
         elist.get(i).display(); //enemies appear
         elist.get(i).move(0); //enemies move
         // On contact the game-over screen is drawn in this same frame. levelLose shrinks elist to
         // one enemy, so the loop ends after this pass.
         if(hero.overlaps(elist.get(i))) {
            level = -1;
            gold.reset();
            elist.get(0).reset();
            hero.reset();
            levelLose();
         }
         else if(gold.overlaps(hero)){ //IF THE TWO OBJECTS COLLIDE, RESPOND.
            // Each pickup is worth 100; moving the gold afterwards stops the same contact from
            // scoring again on the next frame.
            scoreboard.score = scoreboard.score+100;
            gold.reset();
            elist.add(new Enemy(hero));
         }
         
      }
      
      fill(255);
      textSize(scale*55);
      text(scoreboard.score, displayWidth/2.2F,displayHeight/6);
   }
   
   /**
    * Runs on every game-over frame and zeroes the score each time. The highscore is kept because
    * draw copied the score into it at the start of the frame.
    */
   public void levelLose() {
     scoreboard.reset();
     background(0);
     fill(255);
     textAlign(CENTER);
     textSize(scale*200);
     textSize(scale*55);
     text("GAME OVER!", displayWidth/2, displayHeight/2);
     
     fill(00, 153, 0);  
     
     textSize(scale*55);
     text("Highscore: " + scoreboard.highscore, displayWidth/2, displayHeight/2 + scale*150);
     
     textSize(scale*35);
     text("Click HERE to return to the menu!", displayWidth/2, scale*40);
     
     for (int i=elist.size()-1;i>=1;i--) { // drop the extra enemies, keeping the first
           elist.remove(i);
      }
      
     if(!mousePressed) {
       levelTicks++; // frames since the steering finger was lifted
     }
     // A new touch in the top third returns to the menu and clears the per-run counters.
     if(levelTicks > 0 && mousePressed && (mouseX >= 0 && mouseX <= displayWidth && mouseY >= 0 && mouseY <= displayHeight/3)) {
       level = 0;
       time.reset();
       levelTicks = 0;
       tempCounter = 0;
       scoreboard.tempScore = 0;
     }
     
   }

   @Override
   public void settings() {
    // Fills the display; on Android, Processing expects size to be set in settings, not in setup.
    size(displayWidth, displayHeight);
   }

   @Override
   public void draw() {

      // Repainting the background each frame clears everything drawn in the previous frame.
      background(88,40,40);
      
      // Runs before the screen dispatch, so a score reached in one frame becomes the highscore on
      // the next frame.
      if(scoreboard.score>=scoreboard.highscore) {
         scoreboard.highscore = scoreboard.score;
      }

      if (level == 0) { //Display the menu of the game
         introLevel();
         
      } else if (level == 1){ //Level 1 of the game

         level1();
         // Keeps levelTicks at 0 while playing, so after a loss the finger must lift before a menu
         // tap is accepted.
         levelTicks = 0;
         
      } else if(level == -1) { //GAME OVER
         levelLose();
        
      } else if(level == -2) { //INSTRUCTIONS
        instructions();
      }

   }

}
