[e_parent0]
bulletType=3
group=-1
num=1
speed=120
degree=640
waitTime=0
groupWaitTime=3
duration=3
delay=0.4
offY=10
model=62
burstTime=1.2
shooterPath=burst8.sp
- end -
