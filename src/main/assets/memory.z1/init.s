0-3:0,x,y,scale,level,reserve,unlocked,lvalue,svalue,rvalue,cf,t10,ca,cb,cc,t14,power,tid,cd,ce
0-4:0,x,y,life,t3,t4,layer,count,speed,count2,level
0-1:0,waitBoss,selectBoss,bossGate,planeSpeed,planeJiange,w,h,gate
0-2:0,planeAct3,planeScript
