[e_speed0]
bulletType=2
group=-1
num=5
speed=80
degree=620
waitTime=0
groupWaitTime=2
duration=6
delay=0.4
offY=10
model=58
degreeDelta=10
deltaSpeed=160
minSpeed=60
maxSpeed=380
deltaSpeedChange=false
- end -
