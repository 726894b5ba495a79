[e_track0]
bulletType=1
group=-1
num=1
speed=160
degree=270
waitTime=0
groupWaitTime=2.5
duration=5
delay=0.4
offY=10
model=60
maxDeltaDegree=60
- end -
