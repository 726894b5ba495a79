[e_aim10]
bulletType=0
group=-1
num=1
speed=220
degree=640
waitTime=0
groupWaitTime=1.5
duration=6
delay=0.4
offY=10
model=40
- end -
