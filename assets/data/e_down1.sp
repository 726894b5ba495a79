[e_down10]
bulletType=0
group=-1
num=1
speed=240
degree=270
waitTime=0
groupWaitTime=1.2
duration=6
delay=0.4
offY=10
model=44
- end -
