[burst80]
bulletType=0
group=1
num=8
speed=200
degree=0
waitTime=0
groupWaitTime=1.5
duration=5
delay=0
offY=0
model=41
degreeDelta=45
- end -
